/*
 * Sells a named group of permission nodes for points. buy checks the caller's buy permission and
 * the argument count, then reads the node list and price from PermSet.<name>. It charges through
 * Geldcheck and passes the player, set name and list to PermAdd.add, then sends the configured
 * message. init must supply the plugin before buy runs. buy returns false only when Geldcheck.take
 * fails.
 */
package org.black_ixx.pointShop.commands.buy;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.black_ixx.pointShop.helper.PermAdd;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermSet {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy permSet
	@SuppressWarnings("unchecked")
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.PermSet")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// A missing PermissionsNodes list marks an unknown set. Nothing here checks
				// whether the player already holds the nodes before charging.
				if(sConf.getList("PermSet." + thing + ".PermissionsNodes") != null){
					// The cast is unchecked, which the annotation on buy silences.
					List<String> list = (List<String>) plugin.getConfig().getList("PermSet." + thing + ".PermissionsNodes");
					int actionPrice = plugin.getConfig().getInt("PermSet." + thing + ".Price");
					// Without a permissions provider (Vault off or none registered) nothing is charged.
					if(PointShop.perms == null){
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return true;
					}
					if(!Geldcheck.take(p, actionPrice)){
						return false;
					}else{
						PermAdd.add(p, thing, list);
						// %name% is replaced by the set name as typed. For example, buy permSet
						// vip gives "vip".
						String text = plugin.getConfig().getString("PermSet." + thing + ".Message").replace("%name%", thing );
						p.sendMessage(Strings.Tag() + text);
					}
				}else{
					p.sendMessage(Strings.Tag() + "The PermissionsSet " + ChatColor.GREEN + thing + ChatColor.BLUE  + " could not be found");
					}

			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy permSet <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
