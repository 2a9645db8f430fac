/*
 * Grants each node of a PermSet bundle through PointShop.perms. When
 * PermSet.<name>.GlobalPermission is true it passes a null world name; otherwise it uses the
 * Player overload. An empty list grants nothing.
 */
package org.black_ixx.pointShop.helper;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.PointShop;
import org.bukkit.entity.Player;

public class PermAddPermSet
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop p)
	{plugin = p;}

	@SuppressWarnings("deprecation")
	public static void add(Player p, String thing, List<String> list)
	{
		if(plugin.getConfig().getBoolean("PermSet." + thing + ".GlobalPermission"))
		{
			// The typed variable makes the null world resolve to the String-world overload.
			String nix = null;
			for(String permN : list)
			{
				PointShop.perms.playerAdd(nix, p.getName(), permN);
			}

		}
		else
		{
			for(String permN : list)
			{
				PointShop.perms.playerAdd(p, permN);
			}
		}
	}
}
