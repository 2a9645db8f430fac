/*
 * Holds the shared message text. Tag gives a grey prefix and switches to blue, TagConsole is the
 * plain console prefix, and plugin() supplies the name used in permission nodes.
 */
package org.black_ixx.pointShop;

import org.bukkit.ChatColor;

public class Strings {

	public static String noPermissions() {
		return Tag()
				+ ChatColor.RED + "You do not have Permissions for this!";
	}

	public static String Tag() {
		return ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE;
	}
	
	public static String TagConsole() {
		return "[PointShop] ";
	}

	public static String lessMoney() {
		return Tag()
				+ ChatColor.RED+ "You do not have enough points!";
	}

	public static String plugin() {
		return "PointShop";
	}

}
