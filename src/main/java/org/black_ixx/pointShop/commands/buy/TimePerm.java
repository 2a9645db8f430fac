/*
 * Sells a bundle of permission nodes for a limited time and records each purchase in the config
 * under Time.Now.<playerName>. After the usual permission, argument and list checks, it charges
 * TimePerm.<name>.Price. It then gives the purchase the next index and writes the purchase time,
 * node list, end time and bundle name under that index. It saves the config and only then grants
 * the nodes through PermAddTimePerm. Unlike the other buy commands, a failed charge still returns
 * true.
 */
package org.black_ixx.pointShop.commands.buy;

import java.util.List;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.black_ixx.pointShop.helper.PermAddTimePerm;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TimePerm
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop p)
	{plugin = p;}

	@SuppressWarnings("unchecked")
	public static boolean buy(Player p, String[] args)
	{
		if (p.hasPermission(Strings.plugin() + ".buy.timePerm")) 
		{
			if(args.length == 3)
			{
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();
				if(sConf.getList("TimePerm." + thing + ".PermissionsNodes") != null)
				{
					List<String> list = (List<String>) plugin.getConfig().getList("TimePerm." + thing + ".PermissionsNodes");
					int actionPrice = plugin.getConfig().getInt("TimePerm." + thing + ".Price");
					// Without a permissions provider (Vault off or none registered) nothing is charged.
					if(PointShop.perms == null)
					{
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return (true);
					}
					if(!Geldcheck.take(p, actionPrice))
					{
						return (true);
					} 
					// Amount counts this player's purchases so far and reads as 0 when absent, so
					// a first purchase is stored under index 1 and a third purchase under index 3.
					int amount = plugin.getConfig().getInt("Time.Now." + p.getName() + ".Amount");
					plugin.getConfig().set("Time.Now." + p.getName() + ".Amount", amount+1);
					amount++;
					// The purchase time is in epoch milliseconds, the same unit the end time uses.
					Long kaufZeit = System.currentTimeMillis();
					plugin.getConfig().set("Time.Now." + p.getName() + ".Bought." + amount, kaufZeit);
					plugin.getConfig().set("Time.Now." + p.getName() + ".Permissions." + amount, list);
					//End
					Long time = plugin.getConfig().getLong("TimePerm." + thing + ".Time");
					// Time is given in seconds and scaled to milliseconds: a purchase at 1,000,000
					// with Time 3600 gives an end of 4,600,000.
					plugin.getConfig().set("Time.Now." + p.getName() + ".End." + amount, kaufZeit + (time * 1000));
					plugin.getConfig().set("Time.Now." + p.getName() + ".Name." + amount, thing);
					// The save happens before the grant, so the record is already on disk if
					// granting the nodes fails.
					plugin.saveConfig();
					PermAddTimePerm.add(p, thing, list);
					String text = plugin.getConfig().getString("TimePerm." + thing + ".Message").replace("%name%", thing);
					p.sendMessage(Strings.Tag() + text);
				}
				else
				{
					p.sendMessage(Strings.Tag() + "The TimePerm " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
				}
			}
			else
			{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy timePerm <name>");
			}

		}
		else
		{
			p.sendMessage(Strings.noPermissions());
		}
		return (true);
	}
}
