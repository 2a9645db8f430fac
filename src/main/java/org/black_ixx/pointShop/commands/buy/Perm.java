/*
 * Sells one permission node from the config. It checks the buy permission and the argument count,
 * then reads Perm.<name>.PermissionsNode and refuses the purchase if the player already has that
 * node. It then charges Perm.<name>.Price through Geldcheck.take, grants the node through
 * PermAddPerm and sends the configured message. init must store the plugin before buy runs.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.black_ixx.pointShop.helper.PermAddPerm;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Perm
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop p)
	{plugin = p;}

	@SuppressWarnings("deprecation")
	public static boolean buy(Player p, String[] args)
	{
		if (p.hasPermission(Strings.plugin() + ".buy.Perm")) 
		{
			// The item name must be the third argument, matching the usage line "buy perm <name>".
			if(args.length == 3)
			{
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				if(sConf.getString("Perm." + thing + ".PermissionsNode") != null)
				{
					String permNode = plugin.getConfig().getString("Perm." + thing + ".PermissionsNode");
					// This check runs before any charge, so a node the player already has costs
					// nothing.
					if(p.hasPermission(permNode))
					{
						p.sendMessage(Strings.Tag() + ChatColor.RED + "You have already this Permissions");
						return (true);
					}
					// A missing Price reads as 0, which is the getInt default.
					int actionPrice = plugin.getConfig().getInt("Perm." + thing + ".Price");
					// Without a permissions provider (Vault off or none registered) nothing is charged.
					if(PointShop.perms == null)
					{
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return (true);
					}
					// The node is granted only when Geldcheck.take returns true; otherwise buy
					// returns false instead of its usual true.
					if(!Geldcheck.take(p, actionPrice))
					{
						return (false);
					}
					PermAddPerm.add(p, thing, permNode);
					String text = plugin.getConfig().getString("Perm." + thing + ".Message").replace("%PermissionsNode%", permNode);
					p.sendMessage(Strings.Tag() + text);
				}
				else
				{
					p.sendMessage(Strings.Tag() + "The Permissions " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
				}
			}
			else
			{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy perm <name>");
			}

		}
		else
		{
			p.sendMessage(Strings.noPermissions());
		}
		return (true);
	}

}
