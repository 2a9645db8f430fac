package org.black_ixx.pointShop.commands;

import java.util.List;

import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

/**
 * Handles the list subcommand by printing one string list from the config section "List".
 */
public class Liste {

	private static PointShop plugin;

	public static void init(PointShop p)
	{
		plugin = p;
	}
	
	
	/**
	 * Returns true only when a list was printed; every error path sends a message and returns
	 * false.
	 */
	public static boolean list(Player p, Command cmd, String commandLabel, String[] args)
	{
		if(p.hasPermission(Strings.plugin() + ".list"))
		{
			if(args.length==2)
			{
				final String liste1 = args[1];
				// Lower-casing first makes the lookup case-insensitive. For example, "TIMEPERM"
				// becomes "timeperm" and then "TimePerm".
				String liste2 = liste1.toLowerCase();
				// Compound names must be rewritten before "cmd", "item" and "perm". Otherwise
				// "permset" would become "Permset" and no longer match "permset".
				liste2=liste2.replace("permset", "PermSet");
				liste2=liste2.replace("timeperm", "TimePerm");
				liste2=liste2.replace("dcmd", "DCmd");
				liste2=liste2.replace("cmdset", "CmdSet");
				liste2=liste2.replace("itemset", "ItemSet");
				liste2=liste2.replace("sellitem", "SellItem");
				liste2=liste2.replace("cmd", "Cmd");
				liste2=liste2.replace("item", "Item");
				liste2=liste2.replace("perm", "Perm");
				final String liste = liste2;
				// A null here means the key is missing or is not a list.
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
		return false;
	}
	
}
