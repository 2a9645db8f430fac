// Stand-in for the Bukkit server API (not served by any registry): a plug-in loaded by the server.
package org.bukkit.plugin;

public interface Plugin {
}
