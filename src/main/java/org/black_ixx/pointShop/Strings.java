package org.black_ixx.pointShop;

import org.bukkit.ChatColor;

public class Strings {

	public static String noPermissions() {
		String noPermissions = Tag()
				+ ChatColor.RED + "You do not have Permissions for this!";
		return noPermissions;
	}

	/**
	 * The tag ends in blue, so the text that follows is blue unless it sets its own colour.
	 */
	public static String Tag() {
		String Tag = ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE;
		return Tag;
	}
	
	public static String TagConsole() {
		String Tag = "[PointShop] ";
		return Tag;
	}

	public static String lessMoney() {
		String lessMoney = Tag()
				+ ChatColor.RED+ "You do not have enough points!";
		return lessMoney;
	}

	/**
	 * This name also prefixes the permission nodes, such as PointShop.Sign.Use.
	 */
	public static String plugin() {
		String plugin = "PointShop";
		return plugin;
	}

}
