/*
 * Sells a stack of one item type for points. item reads the ID, Amount and Price under Item.<name>
 * and charges through Geldcheck. It then builds an ItemStack from the numeric ID and amount, adds
 * it to the player's inventory and sends a fixed confirmation showing the price. Unlike the other
 * buy classes, its method is named item, and it returns false both on a failed charge and on an
 * unknown entry. init must set the plugin first.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Item {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy item
	public static boolean item(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.Item")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// The ID key is read as a string only to test that it exists; its value is then
				// read again as an int.
				if(sConf.getString("Item." + (thing)+ ".ID") != null){
					
					int itemPrice = plugin.getConfig().getInt("Item." + thing + ".Price");
					int itemID = plugin.getConfig().getInt("Item." + thing + ".ID");
					// A missing Amount reads as 0, giving a stack of size 0.
					int itemAmount = plugin.getConfig().getInt("Item." + thing + ".Amount");
					if(!Geldcheck.take(p, itemPrice)){
						return false;
					}else{
						// The stack is added only after the points were taken. What does not fit
						// is dropped at the player's feet.
						for(ItemStack rest : p.getInventory().addItem(new ItemStack(itemID,itemAmount)).values())
							p.getWorld().dropItem(p.getLocation(), rest);
						p.sendMessage(Strings.Tag() + "The Item "  + ChatColor.GREEN + thing + ChatColor.BLUE + " was bought for " + ChatColor.GREEN + itemPrice + ChatColor.BLUE + " Points");
						// Sends the changed inventory to the client.
						p.updateInventory();
					}
				}
				else{
					p.sendMessage(Strings.Tag() + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
					return false;
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy item <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
