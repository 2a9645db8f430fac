/*
 * On each join, this checks whether the player has a timed-permission entry under
 * "Time.Now.<name>". If the stored End time in milliseconds is before now, it tells the player and
 * deletes the Bought, End and Permissions keys. For each listed permission it then dispatches a
 * console removal command for PermissionsBukkit or PEX, or both, as the config enables. The config
 * is saved whenever the entry exists, expired or not.
 */
package org.black_ixx.pointShop;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class TimePermListener implements Listener
{

	private PointShop plugin;
	TimePermListener(PointShop plugin)
	{
		this.plugin = plugin;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event)
	{
		Long jetzt = System.currentTimeMillis();
		Player p = event.getPlayer();
		// Only the presence of the Bought key is tested; its value is not read.
		if(plugin.getConfig().getString("Time.Now."+p.getName()+".Bought") != null)
		{
			Long kaufZeit = System.currentTimeMillis();
			Long end = plugin.getConfig().getLong("Time.Now."+p.getName()+".End");
			@SuppressWarnings("unchecked")
			List<String> permissions = (List<String>) plugin.getConfig().getList("Time.Now."+p.getName()+".Permissions");
			// E.g. End 1000 with now 2000 expires; an End equal to now is kept.
			if(end < kaufZeit)
			{
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "Your TimePerm time is out");
				plugin.getConfig().set("Time.Now."+p.getName()+".Bought", null);
				plugin.getConfig().set("Time.Now."+p.getName()+".End", null);
				plugin.getConfig().set("Time.Now."+p.getName()+".Permissions", null);
				String pName = p.getName();
				// The list was read before the keys were cleared, so it still holds the permission
				// names.
				for (String strInList : permissions) 
				{
					if(plugin.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit"))
					{
						plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "Permissions player setperm "+pName+" "+strInList+" false");
					}
					if(plugin.getConfig().getBoolean("Permissions.Plugin.Pex"))
					{
						plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), "pex user "+pName+" remove "+strInList);
					}			
				}
			}
			plugin.saveConfig();
		}
	}
}
