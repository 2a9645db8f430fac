package org.black_ixx.pointShop;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class SignListener implements Listener
{

	private PointShop plugin;
	SignListener(PointShop plugin)
	{

		this.plugin = plugin;
	}
	/**
	 * Command name placed in front of the chat line sent on sign use; changing it changes which
	 * command a click runs.
	 */
	String comd = "pshop";

	@EventHandler
	public void onSignChange(SignChangeEvent event) 
	{
		String[] lines = event.getLines();
		String line1 = event.getLine(0);

		Player p = event.getPlayer();
		// Exact, case-sensitive match here, while onInteract compares the header ignoring case.
		if(line1.equals(plugin.getConfig().getString("Sign.Text")))
		{
			if(p.hasPermission("PointShop.Sign.Create"))
			{
				String l1 = event.getLine(0);
				String l2 = event.getLine(1);
				String l3 = event.getLine(2);
				String l4 = event.getLine(3);

				String arg1 = l2;
				String arg2 = l3;
				String configcheck = String.valueOf(String.valueOf(arg1))+"."+String.valueOf(String.valueOf(arg2))+".Price";
				if(plugin.getConfig().getString(configcheck) != null)
				{
					int preis = plugin.getConfig().getInt(configcheck);
					String line = preis+"P";
					event.setLine(3, line);
				}
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "Successfully created a PointShopSign!");
			}
			else
			{
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
				// Replacing the block means the sign the player had no right to make does not stay
				// in the world.
				event.getBlock().setTypeId(0);
				p.getInventory().addItem(new ItemStack(323, 1));
				p.updateInventory();
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event)
	{
		Action action = event.getAction();
		if (null == event.getPlayer())
		{
		}
		Player sender;
		sender = event.getPlayer();
		Player p;
		p = event.getPlayer();

		// Matches standing signs only; wall signs take the next branch, which runs the same steps.
		if ((action == Action.RIGHT_CLICK_BLOCK) && (event.getClickedBlock() != null) && (event.getClickedBlock().getType() == Material.SIGN_POST) && (((Sign)event.getClickedBlock().getState()).getLine(0).toString().equalsIgnoreCase(this.plugin.getConfig().getString("Sign.Text")))) 
		{
			if(sender.hasPermission("PointShop.Sign.Use"))
			{
				String I1 = "buy";
				String I2 = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
				String I3 = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();
				String group = I2;
				String item = I3;
				// Sends the purchase as if the player had typed it, e.g. "/pshop buy Ranks VIP",
				// so it goes through the same command path as a typed purchase.
				p.chat("/"+comd+" "+I1+" "+group+" "+item);
			} else
			{
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
			}
		} 
		else if ((action == Action.RIGHT_CLICK_BLOCK) && (event.getClickedBlock() != null) && (event.getClickedBlock().getType() == Material.WALL_SIGN) && (((Sign)event.getClickedBlock().getState()).getLine(0).toString().equalsIgnoreCase(this.plugin.getConfig().getString("Sign.Text")))) 
		{
			if(sender.hasPermission("PointShop.Sign.Use"))
			{
				String I1 = "buy";
				String I2 = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
				String I3 = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();
				String group = I2;
				String item = I3;
				p.chat("/"+comd+" "+I1+" "+group+" "+item);
			} 
			else
			{
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
			}
		}
	}
}
