/*
 * Handles the "buy timePerm <name>" command. It checks the player's permission and the arguments,
 * then finds the named entry under TimePerm in the plugin config, charges its Price through
 * Geldcheck.take and grants its permission nodes. Each purchase is recorded under
 * Time.Now.<player> with a running index, together with its purchase time, nodes, end time and
 * name. The config is saved before the nodes are granted. init must be called first so that the
 * static plugin reference is set.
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

public class TimePerm
{
	static String comd = Commander.comd;
	private static PointShop plugin;

	public static void init(PointShop pointShop) 
	{
		plugin = pointShop;
	}

	/**
	 * Returns true on every path, so each outcome counts as handled and failures are reported only
	 * by chat message.
	 */
	@SuppressWarnings("unchecked")
	public static boolean buy(Player player, String[] args) 
	{
		if (player.hasPermission(Strings.plugin()+".buy.timePerm"))
		{
			// The argument count must be exactly three, as in the usage text, and args[2] names
			// the config entry.
			if (args.length == 3)
			{
				String thing = args[2];
				FileConfiguration sConf = plugin.getConfig();

				// An unknown name is detected by its PermissionsNodes list being absent.
				if(sConf.getList("TimePerm." + thing + ".PermissionsNodes")!=null)
				{
					List<String> list = (List<String>) plugin.getConfig().getList("TimePerm." + thing + ".PermissionsNodes");
					int actionPrice = plugin.getConfig().getInt("TimePerm." + thing + ".Price");
					// Without a permissions provider (Vault off or none registered) nothing is charged.
					if (PointShop.perms == null)
					{
						player.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return true;
					}
					//Kaufen?!
					if (Geldcheck.take(player, actionPrice))
					{
						//Zähle welche Nummer
						int amount = plugin.getConfig().getInt("Time.Now." + player.getName() + ".Amount");
						// The counter gives each purchase its own index: if a player's Amount is
						// 2, buying again sets it to 3 and the Bought, Permissions, End and Name
						// records all go under index 3.
						plugin.getConfig().set("Time.Now." + player.getName() + ".Amount", amount + 1);
						amount = amount + 1;

						//Zeit speichern, wann gekauft
						Long kaufZeit = System.currentTimeMillis(); 
						plugin.getConfig().set("Time.Now." + player.getName() + ".Bought." + amount, kaufZeit);
						
						//Setzte Permission
						plugin.getConfig().set("Time.Now." + player.getName() + ".Permissions." + amount, list);

						//Berechne ende
						Long endTime = plugin.getConfig().getLong("TimePerm." + thing + ".Time");
						// Time is in seconds: a Time of 3600 gives an end 3,600,000 ms after the
						// purchase time.
						plugin.getConfig().set("Time.Now." + player.getName() + ".End." + amount, kaufZeit + endTime*1000);

						//Was gekauft
						plugin.getConfig().set("Time.Now." + player.getName() + ".Name." + amount, thing);					
						
						plugin.saveConfig();
						
						//Perms hinzufügen
						for(String permN : list)
						{
							PointShop.perms.playerAdd(player, permN);								
						}
						String text = plugin.getConfig().getString("TimePerm." + thing + ".Message").replace("%name%", thing);

						player.sendMessage(Strings.Tag() + text);
						
						return true;
					}

				}
				else
				{
					player.sendMessage(Strings.Tag() + "The TimePerm " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");	
				}				
			}
			else
			{
				player.sendMessage(Strings.Tag() + "/" + comd + " buy timePerm <name>");
			}
		}
		else
		{
			player.sendMessage(Strings.noPermissions());
		}
		// This line is also reached when Geldcheck.take declines the charge, and this method sends
		// no message in that case.
		return true;
	}
}
