package org.black_ixx.pointShop.commands;

import org.black_ixx.pointShop.Menu;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.commands.buy.Cmd;
import org.black_ixx.pointShop.commands.buy.CmdSet;
import org.black_ixx.pointShop.commands.buy.DCmd;
import org.black_ixx.pointShop.commands.buy.Item;
import org.black_ixx.pointShop.commands.buy.ItemSet;
import org.black_ixx.pointShop.commands.buy.Money;
import org.black_ixx.pointShop.commands.buy.Perm;
import org.black_ixx.pointShop.commands.buy.PermSet;
import org.black_ixx.pointShop.commands.buy.Points;
import org.black_ixx.pointShop.commands.buy.TimePerm;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

/**
 * Handles the buy subcommand: args[1], in any case, names the type and the type's class gets the
 * args. Points and money are for sale only while the economy is hooked.
 */
public class Buy {

	private static PointShop plugin;

	public static void init(PointShop p)
	{
		plugin = p;
	}

	/**
	 * No type, an unknown type or a type whose Disable.<Type> is true shows the buy menu.
	 */
	public static boolean buy(Player p, Command cmd, String commandLabel, String[] args)
	{
		boolean economy = PointShop.economy != null;
		String type = args.length > 1 ? args[1].toLowerCase() : "";
		switch (type)
		{
		case "item":
			if (!disabled("Item")) return Item.item(p, args);
			break;
		case "itemset":
			if (!disabled("ItemSet")) return ItemSet.buy(p, args);
			break;
		case "cmd":
			if (!disabled("Cmd")) return Cmd.buy(p, args);
			break;
		case "cmdset":
			if (!disabled("CmdSet")) return CmdSet.buy(p, args);
			break;
		case "dcmd":
			if (!disabled("DCmd")) return DCmd.buy(p, args);
			break;
		case "perm":
			if (!disabled("Perm")) return Perm.buy(p, args);
			break;
		case "permset":
			if (!disabled("PermSet")) return PermSet.buy(p, args);
			break;
		case "timeperm":
			if (!disabled("TimePerm")) return TimePerm.buy(p, args);
			break;
		case "points":
			if (economy && !disabled("Points")) return Points.buy(p, args);
			break;
		case "money":
			if (economy && !disabled("Money")) return Money.buy(p, args);
			break;
		}
		if (economy)
			Menu.buyEconomyAn(p);
		else
			Menu.buyEconomyAus(p);
		return false;
	}

	private static boolean disabled(String type)
	{
		return plugin.getConfig().getBoolean("Disable." + type);
	}
}
