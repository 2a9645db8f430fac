package org.black_ixx.pointShop.commands;

import org.black_ixx.pointShop.Menu;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.commands.sell.SellItem;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

/**
 * Handles the sell subcommand. "sell item <name>" sells unless Disable.SellItem is true; anything
 * else shows the sell menu.
 */
public class Sell {

	private static PointShop plugin;

	public static void init(PointShop p)
	{
		plugin = p;
	}

	public static boolean sell(Player p, Command cmd, String commandLabel, String[] args)
	{
		if (args.length > 1 && args[1].equalsIgnoreCase("item")
				&& !plugin.getConfig().getBoolean("Disable.SellItem"))
			return SellItem.sell(p, args);
		Menu.sell(p);
		return false;
	}
}
