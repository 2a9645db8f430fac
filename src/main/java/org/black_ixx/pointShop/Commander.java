/*
 * Routes the pshop and ps commands. For a player, the first argument picks buy, sell, list or
 * reload in the command classes, and any other argument or none shows the help menu. The console
 * can only reload the config.
 */
package org.black_ixx.pointShop;

import org.black_ixx.pointShop.commands.Buy;
import org.black_ixx.pointShop.commands.Liste;
import org.black_ixx.pointShop.commands.Reload;
import org.black_ixx.pointShop.commands.Sell;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commander implements CommandExecutor {

	private PointShop plugin;

	public Commander(PointShop plugin) {
		this.plugin = plugin;
	}
	/**
	 * Shared command name. Menu copies it once when Menu is initialized, and the player branch
	 * also accepts the literal alias ps.
	 */
	public static String comd = "pshop";

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		//Player Commands--------------------------------------------------------------------
		
		if (sender instanceof Player) { //Player
			Player p = (Player) sender;
			if (cmd.getName().equalsIgnoreCase(comd) || cmd.getName().equalsIgnoreCase("ps")) {
				if (args.length > 0) {
					if (args[0].equalsIgnoreCase("buy")) {
						Buy.buy(p, cmd, commandLabel, args);
						return true;
					}
					if (args[0].equalsIgnoreCase("sell")) {
						Sell.sell(p, cmd, commandLabel, args);
						return true;
					}
					if (args[0].equalsIgnoreCase("list")) {
						Liste.list(p, cmd, commandLabel, args);
						return true;
					}
					if (args[0].equalsIgnoreCase("reload")) {
						Reload.reload(p);
						return true;
					}
						// An unknown subcommand, e.g. /pshop foo, falls through to the menu
						// instead of an error.
						Menu.pshop(p);
				} else {
					Menu.pshop(p);
				}
				return true;
			}
		} //Console Commands------------------------------------------------------------------------
		else{
			if (args.length == 0) {
				System.out.print(Strings.TagConsole() + "/" + comd + " reload");
				// Returning false lets the server also print the command's usage text.
				return false;
			}
			if (args[0].equalsIgnoreCase("reload")) {
				plugin.reloadConfig();
				System.out.print(Strings.TagConsole() + "The config was reloaded");
				return true;
			}
			else{
			// Any console argument other than reload lands here and still returns false.
			System.out.print(Strings.TagConsole() + "This is an ingame-command!");
			}
		}
		return false;
	}

}
