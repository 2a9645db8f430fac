/*
 * Grants one permission node through the shared PointShop.perms provider. When
 * Perm.<name>.GlobalPermission is true it passes a null world name; otherwise it uses the Player
 * overload.
 */
package org.black_ixx.pointShop.helper;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.PointShop;
import org.bukkit.entity.Player;

public class PermAddPerm
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop p)
	{plugin = p;}

	@SuppressWarnings("deprecation")
	public static void add(Player p, String thing, String permN)
	{
		if(plugin.getConfig().getBoolean("Perm." + thing + ".GlobalPermission"))
		{
			// A typed String variable makes the null pick the overload whose world argument is a
			// String.
			String nix = null;
			PointShop.perms.playerAdd(nix, p.getName(), permN);

		}
		else
		{
			PointShop.perms.playerAdd(p, permN);
		}

	}
}
