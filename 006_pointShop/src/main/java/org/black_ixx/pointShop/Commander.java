/*
 * Routes the /pshop and /ps commands. A player's "buy", "list" or "reload" goes to the static
 * handlers, and anything else shows the help menu. The console can only reload the config.
 */
package org.black_ixx.pointShop;

import org.black_ixx.pointShop.commands.Buy;
import org.black_ixx.pointShop.commands.Liste;
import org.black_ixx.pointShop.commands.Reload;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commander implements CommandExecutor {

	private PointShop plugin;
	/**
	 * Menu copies this value into its own field when that class is initialised, so changing it
	 * later does not change the help text.
	 */
	public static String comd = "pshop";

	public Commander(PointShop plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if ((sender instanceof Player)) {
			Player p = (Player) sender;

			if ((cmd.getName().equalsIgnoreCase(comd))
					|| (cmd.getName().equalsIgnoreCase("ps"))) {
				// An unknown subcommand and an empty argument list both end at the help menu and
				// return true, so Bukkit does not print the usage text.
				if (args.length > 0) {
					if (args[0].equalsIgnoreCase("buy")) {
						Buy.buy(p, cmd, commandLabel, args);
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
					
					Menu.pshop(p);
				} else {
					Menu.pshop(p);
				}
				return true;
			}
		} else {
			// On the console, no arguments, or any argument other than "reload", prints a hint and
			// returns false.
			if (args.length == 0) {
				System.out.print(Strings.TagConsole() + "/" + comd + " reload");
				return false;
			}
			
			if (args[0].equalsIgnoreCase("reload")) {
				// Only re-reads the config file here, while a player's reload goes through
				// Reload.reload.
				plugin.reloadConfig();
				System.out.print(Strings.TagConsole()
						+ "The config was reloaded");
				return true;
			}
			System.out.print(Strings.TagConsole() + "This is an ingame-command!");
		}

		return false;
	}

}
