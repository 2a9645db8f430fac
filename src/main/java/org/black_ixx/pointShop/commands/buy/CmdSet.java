/*
 * Sells a list of console commands for points. buy reads CmdSet.<name>.Cmds and its price, then
 * charges through Geldcheck. Only on success does it run each list entry as the console, in list
 * order, replacing %player% with the buyer's name. It then sends the configured message. init must
 * set the plugin first. buy returns false only when the charge fails.
 */
package org.black_ixx.pointShop.commands.buy;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CmdSet {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy cmdSet
	@SuppressWarnings("unchecked")
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.CmdSet")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// A missing Cmds list marks an unknown set. An empty list is accepted, so the
				// price is charged and no command runs.
				if(sConf.getList("CmdSet." + thing + ".Cmds") != null){
					List<String> list = (List<String>) plugin.getConfig().getList("CmdSet." + thing + ".Cmds");
					int actionPrice = plugin.getConfig().getInt("CmdSet." + thing + ".Price");
					if(Geldcheck.take(p, actionPrice)){
						for (String strInList : list){
							// Every occurrence of %player% is replaced. For example, "give
							// %player% 1" becomes "give abc 1" for a player named abc.
							String command = strInList.replace("%player%", p.getName());
							plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
						}
						// %name% in the Message becomes the set name as typed.
						String text = plugin.getConfig().getString("CmdSet." + thing + ".Message").replace("%name%", thing );
						p.sendMessage(Strings.Tag() + text);
						return true;
					}else{
						return false;
					}
				}else{
					p.sendMessage(Strings.Tag() + "The CommandSet " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy cmdSet <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
