/*
 * Sells a named bundle of permission nodes. After the buy permission and argument checks, it reads
 * the PermSet.<name>.PermissionsNodes list and charges PermSet.<name>.Price through
 * Geldcheck.take. It then hands the list to PermAddPermSet and sends the configured message with
 * %name% replaced by the bundle name. Unlike the single-node purchase, it does not check for nodes
 * the player already has.
 */
package org.black_ixx.pointShop.commands.buy;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.black_ixx.pointShop.helper.PermAddPermSet;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class PermSet
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop p)
	{plugin = p;}

	@SuppressWarnings("unchecked")
	public static boolean buy(Player p, String[] args)
	{
		if (p.hasPermission(Strings.plugin() + ".buy.PermSet")) 
		{
			if(args.length == 3)
			{
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				// Any existing list counts as found, so an empty list still charges the price and
				// grants nothing.
				if(sConf.getList("PermSet." + thing + ".PermissionsNodes") != null)
				{
					// The unchecked cast assumes the YAML list holds strings; no element is
					// checked.
					List<String> list = (List<String>) plugin.getConfig().getList("PermSet." + thing + ".PermissionsNodes");
					int actionPrice = plugin.getConfig().getInt("PermSet." + thing + ".Price");
					// Without a permissions provider (Vault off or none registered) nothing is charged.
					if(PointShop.perms == null)
					{
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return (true);
					}
					// A false result from Geldcheck.take ends the purchase before any node is
					// granted and makes buy return false.
					if(!Geldcheck.take(p, actionPrice))
					{
						return (false);
					}
					PermAddPermSet.add(p, thing, list);
					String text = plugin.getConfig().getString("PermSet." + thing + ".Message").replace("%name%", thing);
					p.sendMessage(Strings.Tag() + text);
				}
				else
				{
					p.sendMessage(Strings.Tag() + "The PermissionsSet " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
				}
			}
			else
			{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy permSet <name>");
			}

		}
		else
		{
			p.sendMessage(Strings.noPermissions());
		}
		return (true);
	}

}
