/*
 * Sends chat help menus to a player. Each menu starts with a header line from main, then one line
 * per subcommand, filtered either by permission nodes or by Disable flags in the config. init must
 * run before buyEconomyAn, buyEconomyAus or sell, because they read the config through the static
 * plugin reference; pshop and main use only the player and Strings.
 */
package org.black_ixx.pointShop;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Menu {

	/**
	 * Set by PointShop.onEnable through init and null until then, so the config-reading menus
	 * would throw if called earlier.
	 */
	private static PointShop plugin;
	public static void init(PointShop p) {
		plugin = p;
	}
	
	/**
	 * Copied from Commander.comd once at class initialization, so a later change to that field is
	 * not seen here.
	 */
	static String comd = Commander.comd;


	public static void main(Player p){
		p.sendMessage(ChatColor.GRAY + "------------" + ChatColor.BLUE + " " + Strings.plugin() + " " + ChatColor.GRAY + "------------");
	}
	/**
	 * The buy line is shown to everyone; the list, reload and sell lines appear only with the
	 * matching node, e.g. one ending in .Menu.Reload.
	 */
	public static void pshop(Player p) {
		main(p);
		p.sendMessage(ChatColor.BLUE + "/" + comd + " buy       Here you can buy different things");
		if (p.hasPermission(Strings.plugin() + ".Menu.List")){
			p.sendMessage(ChatColor.BLUE + "/" + comd + " list        List of buyable stuff");}
		if (p.hasPermission(Strings.plugin() + ".Menu.Reload")){
			p.sendMessage(ChatColor.BLUE + "/" + comd + " reload   Reload the config");}
		if (p.hasPermission(Strings.plugin() + ".Menu.Sell")){
			p.sendMessage(ChatColor.BLUE + "/" + comd + " sell       Sell items");}
	}

	/**
	 * Lists each buy type whose Disable flag is false. getBoolean returns false for a missing key,
	 * so an entry shows unless its flag is explicitly true. Unlike buyEconomyAus, it also offers
	 * Points and Money.
	 */
	public static void buyEconomyAn(Player p) {
		main(p);

		if (!plugin.getConfig().getBoolean("Disable.Item"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Item          items");
		if (!plugin.getConfig().getBoolean("Disable.ItemSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy ItemSet      multiple items");
		if (!plugin.getConfig().getBoolean("Disable.Cmd"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Cmd          command");
		if (!plugin.getConfig().getBoolean("Disable.DCmd"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy DCmd         doublecommands");
		if (!plugin.getConfig().getBoolean("Disable.CmdSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy CmdSet      multiple commands");
		if (!plugin.getConfig().getBoolean("Disable.Perm"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Perm        permissions node");
		if (!plugin.getConfig().getBoolean("Disable.PermSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy PermSet    multiple permissions");
		if (!plugin.getConfig().getBoolean("Disable.TimePerm"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy TimePerm   permissions for a time");
		if (!plugin.getConfig().getBoolean("Disable.Points"))
			p.sendMessage(ChatColor.BLUE + "/" + comd + " buy Points       buy points with money");
		if (!plugin.getConfig().getBoolean("Disable.Money"))
			p.sendMessage(ChatColor.BLUE + "/" + comd + " buy Money       buy money with points");
	}
	/**
	 * Shows the single sell entry unless Disable.SellItem is true.
	 */
	public static void sell(Player p){
		main(p);
		if (!plugin.getConfig().getBoolean("Disable.SellItem"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " sell Item          items");
	}
	
	

	/**
	 * Same list as buyEconomyAn without the Points and Money lines.
	 */
	public static void buyEconomyAus(Player p) {
		main(p);

		if (!plugin.getConfig().getBoolean("Disable.Item"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Item          items");
		if (!plugin.getConfig().getBoolean("Disable.ItemSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy ItemSet      multiple items");
		if (!plugin.getConfig().getBoolean("Disable.Cmd"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Cmd          command");
		if (!plugin.getConfig().getBoolean("Disable.DCmd"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy DCmd         doublecommands");
		if (!plugin.getConfig().getBoolean("Disable.CmdSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy CmdSet      multiple commands");
		if (!plugin.getConfig().getBoolean("Disable.Perm"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy Perm        permissions node");
		if (!plugin.getConfig().getBoolean("Disable.PermSet"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy PermSet    multiple permissions");
		if (!plugin.getConfig().getBoolean("Disable.TimePerm"))
			p.sendMessage(ChatColor.BLUE
					+ "/"
					+ comd
					+ " buy TimePerm   permissions for a time");
	}

}
