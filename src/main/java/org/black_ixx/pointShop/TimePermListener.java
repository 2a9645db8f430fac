/*
 * On join, checks the player's timed entries kept in config under Time.Now.<name> and
 * DTime.Now.<name>, each a list of numbered slots 1 to Amount. Expired Time entries lose their
 * permissions through console commands for whichever permission plugin is enabled in config;
 * expired DTime entries run their stored Cmd2 command. A removal moves the last slot into the
 * expired one and lowers Amount, keeping slots contiguous, and each section saves the config
 * afterwards.
 */
package org.black_ixx.pointShop;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class TimePermListener implements Listener {
	private PointShop plugin;
	TimePermListener(PointShop plugin)
	{
		this.plugin = plugin;
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent event)
	{
		Player p = event.getPlayer();
		// Missing keys read as 0 in Bukkit config, so a player with no timed permissions skips
		// this section.
		if (plugin.getConfig().getInt("Time.Now."+p.getName()+".Amount") > 0) {
			int amount = plugin.getConfig().getInt("Time.Now."+p.getName()+".Amount");
			int zahl = 0;
			// Runs once per entry counted at the start; zahl is the slot under test and is stepped
			// back after a removal so the slot that just received the moved entry is checked
			// again.
			for (int i = 0; i < amount; i++)
			{
				zahl++;
				Long now = System.currentTimeMillis();
				Long end = plugin.getConfig().getLong("Time.Now."+p.getName()+".End."+zahl);
				// Read before any removal, since this slot may be overwritten or cleared below and
				// these are the permissions to revoke.
				List<String> permissions = (List<String>) plugin.getConfig().getList("Time.Now."+p.getName()+".Permissions."+zahl);
				// End is an epoch-millisecond time; the entry expires once the current clock has
				// passed it.
				if (end < now) {
				String name = plugin.getConfig().getString("Time.Now."+p.getName()+".Name."+zahl);
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "Your TimePerm time is out ("+ChatColor.GREEN+name+ChatColor.RED+")");
				// With one entry left, the expired one must be slot 1. Clearing it empties the
				// list, and the loop ends after saving, so the DTime slots are still checked.
				if (plugin.getConfig().getInt("Time.Now."+p.getName()+".Amount") == 1) {
					plugin.getConfig().set("Time.Now."+p.getName()+".Amount", 0);
					plugin.getConfig().set("Time.Now."+p.getName()+".Bought."+"1", null);
					plugin.getConfig().set("Time.Now."+p.getName()+".End."+"1", null);
					plugin.getConfig().set("Time.Now."+p.getName()+".Permissions."+"1", null);
					plugin.getConfig().set("Time.Now."+p.getName()+".Name."+"1", null);

					String pName = p.getName();
					for(String strInList : permissions) {
						if (plugin.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit") == true) {
					        plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "Permissions player setperm "+pName+" "+strInList+" false");
						}
				        if (plugin.getConfig().getBoolean("Permissions.Plugin.Pex") == true) {
				            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "pex user "+pName+" remove "+strInList);
				        	    }
					}
				plugin.saveConfig();
				break;
				}
				else {
					// Move the last entry into the expired slot and shrink the list
					int namount = plugin.getConfig().getInt("Time.Now."+p.getName()+".Amount");
					// Example: Amount 3 with slot 1 expired reads slot 3 here, copies it into slot
					// 1, sets Amount to 2 and clears slot 3, and zahl drops to 0 so the next pass
					// rechecks slot 1. If the expired slot is the last one, it is copied onto
					// itself and then cleared.
					Long lgBought = plugin.getConfig().getLong("Time.Now."+p.getName()+".Bought."+namount);
					Long lgEnd = plugin.getConfig().getLong("Time.Now."+p.getName()+".End."+namount);
					List<String> lgPermissions = (List<String>) plugin.getConfig().getList("Time.Now."+p.getName()+".Permissions."+namount);
					String lgName = plugin.getConfig().getString("Time.Now."+p.getName()+".Name."+namount);

					plugin.getConfig().set("Time.Now."+p.getName()+".Bought."+zahl, lgBought);
					plugin.getConfig().set("Time.Now."+p.getName()+".End."+zahl, lgEnd);
					plugin.getConfig().set("Time.Now."+p.getName()+".Permissions."+zahl, lgPermissions);
					plugin.getConfig().set("Time.Now."+p.getName()+".Name."+zahl, lgName);
					plugin.getConfig().set("Time.Now."+p.getName()+".Amount", plugin.getConfig().getInt("Time.Now."+p.getName()+".Amount")-1);
					zahl--;
					plugin.getConfig().set("Time.Now."+p.getName()+".Bought."+namount, null);
					plugin.getConfig().set("Time.Now."+p.getName()+".End."+namount, null);
					plugin.getConfig().set("Time.Now."+p.getName()+".Permissions."+namount, null);
					plugin.getConfig().set("Time.Now."+p.getName()+".Name."+namount, null);
					String pName = p.getName();
					// Both permission plugins may be enabled at once; each enabled one gets its
					// own console command per permission node.
					for(String strInList : permissions) {
						if (plugin.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit") == true) {
					        plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "Permissions player setperm "+pName+" "+strInList+" false");
						}
				        if (plugin.getConfig().getBoolean("Permissions.Plugin.Pex") == true) {
				            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "pex user "+pName+" remove "+strInList);
				        	    }
				    }
				}
			}
		// Saves after the loop so slots rearranged in the else branch persist.
		plugin.saveConfig();
			}
		}
		// DTime entries use the same slot layout but store a command instead of permissions, plus
		// a name used to look up the message.
		if (plugin.getConfig().getInt("DTime.Now."+p.getName()+".Amount") > 0) {
			int amount = plugin.getConfig().getInt("DTime.Now."+p.getName()+".Amount");
			int zahl = 0;
			for (int i = 0; i < amount; i++)
			{
				zahl++;
				Long now = System.currentTimeMillis();
				Long end = plugin.getConfig().getLong("DTime.Now."+p.getName()+".End."+zahl);
				if (end < now) {
				String name = plugin.getConfig().getString("DTime.Now."+p.getName()+".Name."+zahl);
				// Message comes from DCmd.<entry name>.Message2, with %player% replaced by the
				// joining player's name.
				String msg2 = plugin.getConfig().getString("DCmd."+name+".Message2");
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED +msg2.replace("%player%", p.getName()));
				if (plugin.getConfig().getInt("DTime.Now."+p.getName()+".Amount") == 1) {
					plugin.getConfig().set("DTime.Now."+p.getName()+".Amount", 0);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Bought."+"1", null);
					plugin.getConfig().set("DTime.Now."+p.getName()+".End."+"1", null);
					// Read before the key is cleared so the stored command can still be dispatched
					// below.
					String co2 = plugin.getConfig().getString("DTime.Now."+p.getName()+".Cmd2."+1);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Cmd2."+1, null);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Name."+"1", null);
				    plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), co2.replace("%player%" , p.getName()));
				plugin.saveConfig();
				return;
				}
				else {
					// Move the last entry into the expired slot and shrink the list
					int namount = plugin.getConfig().getInt("DTime.Now."+p.getName()+".Amount");
					Long lgBought = plugin.getConfig().getLong("DTime.Now."+p.getName()+".Bought."+namount);
					Long lgEnd = plugin.getConfig().getLong("DTime.Now."+p.getName()+".End."+namount);
					String lgName = plugin.getConfig().getString("DTime.Now."+p.getName()+".Name."+namount);
					String lgcmd = plugin.getConfig().getString("DTime.Now."+p.getName()+".Cmd2."+namount);

					plugin.getConfig().set("DTime.Now."+p.getName()+".Bought."+zahl, lgBought);
					plugin.getConfig().set("DTime.Now."+p.getName()+".End."+zahl, lgEnd);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Name."+zahl, lgName);
					// Read before the moved entry's command overwrites this slot, so the command
					// dispatched below is the expired entry's, not the moved one's.
					String co2 = plugin.getConfig().getString("DTime.Now."+p.getName()+".Cmd2."+zahl);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Cmd2."+zahl, lgcmd);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Amount", plugin.getConfig().getInt("DTime.Now."+p.getName()+".Amount")-1);
					zahl--;
					plugin.getConfig().set("DTime.Now."+p.getName()+".Bought."+namount, null);
					plugin.getConfig().set("DTime.Now."+p.getName()+".End."+namount, null);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Cmd2."+namount, null);
					plugin.getConfig().set("DTime.Now."+p.getName()+".Name."+namount, null);
				    // Dispatched from the console sender, so it does not depend on the player's
				    // own permissions.
				    plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), co2.replace("%player%" , p.getName()));
				}
			}
		plugin.saveConfig();
			}
		}
	}
}
