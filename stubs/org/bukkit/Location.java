// Stand-in for the Bukkit server API (not served by any registry): a place in the world, of which
// the stand-in keeps nothing.
package org.bukkit;

public class Location {
}
