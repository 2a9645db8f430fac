/*
 * Builds the chat help screens. Each screen starts with the grey header from main and then lists
 * subcommands as blue lines under Commander.comd. pshop shows the list and reload lines only to
 * holders of "PointShop.Adminlist". buyEconomyAn and buyEconomyAus print the same buy list, except
 * that buyEconomyAn adds the two lines for trading between points and money.
 */
package org.black_ixx.pointShop;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Menu {

	/**
	 * This is read once, when this class is initialised, so a later change to Commander.comd does
	 * not reach these messages.
	 */
	static String comd = Commander.comd;
	
	/**
	 * Prints only the dashed header around the plugin name, and every other screen calls it first.
	 */
	public static void main(Player p) {
		p.sendMessage(ChatColor.GRAY + "------------" + ChatColor.BLUE + " "
				+ Strings.plugin() + " " + ChatColor.GRAY + "------------");
	}

	public static void pshop(Player p) {
		Menu.main(p);
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy       Here you can buy different things");

		// The node is built from Strings.plugin(), giving "PointShop.Adminlist", so renaming the
		// plugin string also changes the permission node.
		if (p.hasPermission(Strings.plugin() + ".Adminlist")) {
			p.sendMessage(ChatColor.BLUE + "/"+comd+" list        List of buyable stuff");
			p.sendMessage(ChatColor.BLUE + "/"+comd+" reload   Reload the config");
		}
	}

	/**
	 * Same as buyEconomyAus plus the points and money lines, so an entry added to one list has to
	 * be added to the other as well.
	 */
	public static void buyEconomyAn(Player p) {
		Menu.main(p);
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy item          items");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy itemset      multiple items");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy cmd          commands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy dcmd        doublecommands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy cmdset      multiple commands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy perm        permissions node");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy permset    multiple permissions");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy timeperm    permissions for a time");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy points       buy points with money");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy money       buy money with points");
	}

	public static void buyEconomyAus(Player p) {
		Menu.main(p);
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy item          items");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy itemset      multiple items");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy cmd          commands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy dcmd        doublecommands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy cmdset      multiple commands");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy perm        permissions node");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy permset    multiple permissions");
		p.sendMessage(ChatColor.BLUE + "/"+comd+" buy timeperm    permissions for a time");
	}
}
