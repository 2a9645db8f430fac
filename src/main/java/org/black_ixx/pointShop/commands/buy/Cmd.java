/*
 * Sells one configured console command for points. buy checks the caller's permission and the
 * argument count, then finds Cmd.<name>.Cmd in the config. It charges the price through Geldcheck
 * and, only after a successful charge, runs the command as the console with %player% replaced by
 * the buyer's name. init must set the plugin first. buy returns false only when the charge fails.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Cmd {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy cmd
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.Cmd")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// The Cmd key both marks the entry as existing and holds the command text.
				if(sConf.getString("Cmd." + thing + ".Cmd") != null){
					// An absent Price reads as 0.
					int actionPrice = plugin.getConfig().getInt("Cmd." + thing + ".Price");
					if(!Geldcheck.take(p, actionPrice)){
						return false;
					}
					else{
						String command = sConf.getString("Cmd." + thing + ".Cmd").replace("%player%", p.getName());
						// The console sender runs the command, so it executes with the console's
						// rights rather than the player's.
						plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
						String text = plugin.getConfig().getString("Cmd." + thing + ".Message");
						p.sendMessage(Strings.Tag() + text);
					}
				}else{
					p.sendMessage(Strings.Tag()+"The command " + ChatColor.GREEN + thing + ChatColor.BLUE  + " could not be found");
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy cmd <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
