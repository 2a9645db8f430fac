package org.black_ixx.pointShop.commands;

import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.entity.Player;

/**
 * Handles the reload subcommand of a player: re-reads config.yml from disk.
 */
public class Reload {

	private static PointShop plugin;

	public static void init(PointShop p)
	{
		plugin = p;
	}

	public static void reload(Player p)
	{
		if (p.hasPermission(Strings.plugin() + ".Reload"))
		{
			plugin.reloadConfig();
			p.sendMessage(Strings.Tag() + "The config was reloaded");
		}
		else
			p.sendMessage(Strings.noPermissions());
	}
}
