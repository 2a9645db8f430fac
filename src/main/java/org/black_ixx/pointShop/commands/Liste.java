/*
 * Sends a player the entries of a named string list stored under "List." in the plugin config,
 * after fixing the capitalization of the typed name; init must run first so the static plugin
 * reference is set.
 */
package org.black_ixx.pointShop.commands;

import java.util.List;

import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class Liste {

	private static PointShop plugin;

	public static void init(PointShop p)
	{
		plugin = p;
	}
	
	
	public static boolean list(Player p, Command cmd, String commandLabel, String[] args)
	{
		if(p.hasPermission(Strings.plugin() + ".list"))
		{
			if(args.length==2)
			{
				String liste = args[1].toLowerCase();
				// Longer names are rewritten before their shorter parts; if perm ran first,
				// "permset" would become "Permset" and miss PermSet. Example: "SELLITEM"
				// lowercases to "sellitem" and becomes "SellItem", which the later item rewrite no
				// longer matches.
				liste=liste.replace("permset", "PermSet");
				liste=liste.replace("timeperm", "TimePerm");
				liste=liste.replace("dcmd", "DCmd");
				liste=liste.replace("cmdset", "CmdSet");
				liste=liste.replace("itemset", "ItemSet");
				liste=liste.replace("sellitem", "SellItem");
				liste=liste.replace("cmd", "Cmd");
				liste=liste.replace("item", "Item");
				liste=liste.replace("perm", "Perm");
				// Only an existing list key prints entries and returns true.
				if(plugin.getConfig().getList("List."+liste)!=null)
				{
					final List<String> list = plugin.getConfig().getStringList("List."+liste);
					{
						p.sendMessage(Strings.Tag()+liste+"-List:");
						for(final String gelistet:list)
							p.sendMessage(Strings.Tag()+" -"+gelistet);
						return true;
					}
				}
				else
					p.sendMessage(Strings.Tag()+"The list "+ChatColor.GREEN+liste+" could not be found!");
			}
			else
				p.sendMessage(Strings.Tag()+plugin.getConfig().getString("List.Message"));
		}
		else
			p.sendMessage(Strings.noPermissions());
		// Each failure path sends its message, then falls through to false.
		return false;
	}
	
}
