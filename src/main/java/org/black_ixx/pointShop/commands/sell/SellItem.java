/*
 * Sells a configured item for points. Once the permission and the single name argument check out,
 * it reads ID, Amount and Price under SellItem.<name>. It removes the items only when the
 * inventory holds all of them, then credits Price points through PlayerPointsAPI.
 */
package org.black_ixx.pointShop.commands.sell;

import org.black_ixx.playerPoints.PlayerPointsAPI;
import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Sells Amount of the item ID set under "SellItem.<name>" for Price points.
 */
public class SellItem {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//sell item
	public static boolean sell(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".sell.Item")) {
			if(args.length == 3){
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// The ID is read as a string only to see that the entry exists; a missing Price or
				// Amount then reads as 0.
				if(sConf.getString("SellItem." + thing + ".ID") != null){
					int itemPrice = sConf.getInt("SellItem." + thing + ".Price");
					int itemID = sConf.getInt("SellItem." + thing + ".ID");
					int itemAmount = sConf.getInt("SellItem." + thing + ".Amount");
					// The items are taken only when the player holds the full amount.
					if(!p.getInventory().contains(itemID, itemAmount)){
						p.sendMessage(Strings.Tag() + ChatColor.RED + "You do not have enough items! (" + itemAmount + " needed)");
						return false;
					}
					// Items are removed before the points are given, and the inventory is resent
					// afterwards so the client shows the loss.
					p.getInventory().removeItem(new ItemStack(itemID, itemAmount));
					PlayerPointsAPI.give(p.getName(), itemPrice);
					p.sendMessage(Strings.Tag() + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " was sold for " + ChatColor.GREEN + itemPrice + ChatColor.BLUE + " Points");
					p.updateInventory();
				}else{
					p.sendMessage(Strings.Tag() + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
					return false;
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " sell item <name>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		// Usage and permission messages end here with true, while an unknown name or too few items
		// return false.
		return true;
	}
	
}
