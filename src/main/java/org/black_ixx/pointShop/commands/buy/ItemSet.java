/*
 * Sells a list of item stacks for points. buy reads ItemSet.<name>.Items and the price, then
 * charges through Geldcheck. It turns each list entry into an ItemStack, adds it to the inventory
 * and drops any overflow, updates the client once after the loop, and then sends the configured
 * message. init must set the plugin first. buy returns false only on a failed charge.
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
import org.bukkit.inventory.ItemStack;

public class ItemSet {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy itemSet
	@SuppressWarnings("unchecked")
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.ItemSet")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// A missing Items list marks an unknown set. An empty list is accepted, so the
				// price is charged and no item is given.
				if(sConf.getList("ItemSet." + thing + ".Items") != null){
					List<String> list = (List<String>) plugin.getConfig().getList("ItemSet." + thing + ".Items");
					int actionPrice = plugin.getConfig().getInt("ItemSet." + thing + ".Price");
					if(Geldcheck.take(p, actionPrice)){
						for (String strInList : list){
							// entries are "<itemId>:<amount>"
							// Parts after a second colon are ignored. For example, "1:2:3" gives
							// id 1, amount 2.
							String[] parts = strInList.split(":");
							// Trimming lets an entry written with spaces, such as "264 : 3", parse
							// as ID 264 and amount 3.
							parts[0] = parts[0].trim();
							parts[1] = parts[1].trim();
							int itemAmount = Integer.parseInt(parts[1]);
							int itemID = Integer.parseInt(parts[0]);
							// What does not fit is dropped at the player's feet.
							for(ItemStack rest : p.getInventory().addItem(new ItemStack(itemID,itemAmount)).values())
								p.getWorld().dropItem(p.getLocation(), rest);
						}
						// Called once after all entries rather than once per entry.
						p.updateInventory();
						// %name% in the Message becomes the set name as typed.
						String text = plugin.getConfig().getString("ItemSet." + thing + ".Message").replace("%name%", thing);
						p.sendMessage(Strings.Tag() + text);
						return true;
					}else{
						return false;
					}
				}else{
					p.sendMessage(Strings.Tag() + "The ItemSet " + ChatColor.GREEN + thing + ChatColor.BLUE  + " could not be found");
					}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy itemSet <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
