// Stand-in for the Bukkit server API (not served by any registry): whoever types a command, a player
// or the console.
package org.bukkit.command;

public interface CommandSender {
}
