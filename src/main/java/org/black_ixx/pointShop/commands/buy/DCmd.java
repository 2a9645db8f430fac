/*
 * Sells a timed pair of commands. On purchase it runs DCmd.<name>.Cmd1 as the console at once. It
 * also records a numbered entry under DTime.Now.<player> holding the buy time, end time, entry
 * name and the Cmd2 text, for other code to act on later. Each purchase adds one entry, numbered
 * by a per-player counter kept in the same config. Unlike the other buy classes, buy returns true
 * on every path, including a failed charge.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class DCmd {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy Dcmd
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.DCmd")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// Cmd1 marks the entry as existing. Cmd2 and Time are not checked here.
				if(sConf.getString("DCmd." + thing + ".Cmd1") != null){
					int actionPrice = plugin.getConfig().getInt("DCmd." + thing + ".Price");
					if(!Geldcheck.take(p, actionPrice)){
						return true;
					}
					else{
						// Amount counts this player's purchases so far. getInt gives 0 for a first
						// buyer, so the first entry is numbered 1, the next 2.
						int amount = plugin.getConfig().getInt("DTime.Now." + p.getName() + ".Amount");
						plugin.getConfig().set("DTime.Now." + p.getName() + ".Amount", amount + 1);
						amount = amount +1;
						// kaufZeit is in milliseconds, so Time in seconds is multiplied by 1000.
						// For example, Time 60 bought at t gives End t + 60000.
						Long kaufZeit = System.currentTimeMillis();
						plugin.getConfig().set("DTime.Now." + p.getName() + ".Bought." + amount, kaufZeit);
						// Cmd2 is stored as raw text; %player% is not replaced at this point.
						plugin.getConfig().set("DTime.Now." + p.getName() + ".Cmd2." + amount, sConf.getString("DCmd." + thing + ".Cmd2"));
						Long time = plugin.getConfig().getLong("DCmd." + thing + ".Time");
						plugin.getConfig().set("DTime.Now." + p.getName() + ".End." + amount, kaufZeit + (time*1000));
						plugin.getConfig().set("DTime.Now." + p.getName() + ".Name." + amount, thing);				
						// The save happens before Cmd1 is dispatched, so the recorded entry is
						// already on disk when the first command runs.
						plugin.saveConfig();
						String command = sConf.getString("DCmd." + thing + ".Cmd1").replace("%player%", p.getName());
						plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
						String text = plugin.getConfig().getString("DCmd." + thing + ".Message1");
						p.sendMessage( Strings.Tag() + text);	
					}
				}else{
					p.sendMessage(Strings.Tag()+ "The double-command " + ChatColor.GREEN + thing + ChatColor.BLUE  + " could not be found");
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy Dcmd <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
	
	
	
	
}
