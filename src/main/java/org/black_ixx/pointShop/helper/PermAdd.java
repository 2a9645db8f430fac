/*
 * Grants each permission node in the list to the player through the shared PointShop.perms
 * provider, with one playerAdd call per node in list order.
 */
package org.black_ixx.pointShop.helper;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.PointShop;
import org.bukkit.entity.Player;

public class PermAdd
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop pointShop) 
	{
		plugin = pointShop;
	}

	public static void add(Player player, String thing, List<String> list) 
	{
		for(String permN : list)
		{
			PointShop.perms.playerAdd(player, permN);								
		}
	}

}
