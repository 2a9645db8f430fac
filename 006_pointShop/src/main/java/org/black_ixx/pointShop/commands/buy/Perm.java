/*
 * Sells one permission node for points. buy checks the caller's own buy permission and the
 * argument count, then looks the entry up under Perm.<name> in the plugin config. It refuses when
 * the player already holds the node; otherwise it charges the configured price through Geldcheck
 * and grants the node through the shared PointShop.perms provider. init must run before buy, since
 * plugin is read on every call. buy returns false only when Geldcheck.take fails; every other path
 * returns true.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Perm {
	
	/**
	 * Read once when this class loads, and used only in the usage hint.
	 */
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy perm
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.Perm")) {
			// The usage hint has the form buy perm <name>, so the entry name is args[2] and
			// exactly three arguments are accepted.
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// A missing PermissionsNode key marks an unknown entry. Price and Message are read
				// only after this check passes.
				if(sConf.getString("Perm." + (thing)+ ".PermissionsNode") != null){
					
					String permNode = plugin.getConfig().getString("Perm." + thing + ".PermissionsNode");
					// This check comes before any charge, so a player who already holds the node
					// pays nothing.
					if(p.hasPermission(permNode)){
						p.sendMessage(Strings.Tag() + ChatColor.RED + "You have already this Permissions");
						return true;
					}else{
						// getInt yields 0 when Price is absent, so such an entry costs 0 points.
						int actionPrice = plugin.getConfig().getInt("Perm." + thing + ".Price");
						// Without a permissions provider (Vault off or none registered) nothing is charged.
						if(PointShop.perms == null){
							p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
							return true;
						}
						if(!Geldcheck.take(p, actionPrice)){
							return false;
						}else{
							String permN =sConf.getString("Perm." + (thing)+ ".PermissionsNode");
							PointShop.perms.playerAdd(p, permN);
							String text2 = plugin.getConfig().getString("Perm." + thing + ".Message");
							// Every %PermissionsNode% in the configured Message is replaced by the
							// node just granted.
							String text = text2.replace("%PermissionsNode%", permN);
							p.sendMessage(Strings.Tag() + text);
						}
					}
				}else{
					p.sendMessage(Strings.Tag()+"The Permissions " + ChatColor.GREEN + thing + ChatColor.BLUE  + " could not be found");
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy perm <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
