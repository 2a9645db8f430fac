/*
 * Handles shop signs: when a sign is written whose first line ends with the configured Sign.Text,
 * it checks the creator's permission and can write the item's configured price onto the fourth
 * line. When such a sign is right-clicked, the player is made to run the buy command with the
 * sign's second and third lines as arguments. Both handlers read the plugin's shared configuration
 * on every event, so config edits take effect on the next event.
 */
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

public class SignListener implements Listener {
	private PointShop plugin;
	SignListener(PointShop plugin)
	{
		this.plugin = plugin;
	}
	/**
	 * Command label used to build the buy command typed on the player's behalf; the sign lines
	 * become its arguments.
	 */
	String comd = "pshop";
	@EventHandler
	public void onSignChange(SignChangeEvent event)
	{
		String line1 = event.getLine(0);
		Player p = event.getPlayer();
		// endsWith rather than equals, so a first line with extra text (such as color codes)
		// before the configured marker still counts as a shop sign.
		if (line1.endsWith(plugin.getConfig().getString("Sign.Text"))) {
			if (p.hasPermission("PointShop.Sign.Create")) {
			String l2 = event.getLine(1);
			String l3 = event.getLine(2);
			String secondLine = l2;
			String thirdLine = l3;
			// Price key is built from the second and third lines, e.g. lines "Kits" and "Starter"
			// give "Kits.Starter.Price".
			String configcheck = secondLine+"."+thirdLine+".Price";
			// Fill in the price on the fourth line when the item has one configured
			if (plugin.getConfig().getBoolean("Sign.AutoPrice") == true)
			{if (plugin.getConfig().getString(configcheck) != null) {
			       int preis = plugin.getConfig().getInt(configcheck);
		               // A configured price of 50 becomes "50P", replacing whatever the player
		               // wrote on the fourth line.
		               String line = preis+"P";
			       event.setLine(3, line);
				   }}
			p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "Successfully created a PointShopSign!");
			}
			else {
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
			    // The sign block is turned to air (type id 0) and one sign item is given back, so
			    // the player keeps the sign.
			    event.getBlock().setTypeId(0);
			    p.getInventory().addItem(new ItemStack(Material.SIGN, 1));
			    p.updateInventory();
			}
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent event)
	{
		Action action = event.getAction();
		Player sender = event.getPlayer();
		Player p = (Player) event.getPlayer();
		// Standing signs and wall signs are different materials, so each gets a branch; both run
		// the same lookup and purchase.
		if (action == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.SIGN_POST)
		{
			if (((Sign) event.getClickedBlock().getState()).getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text")) )
			{
				if (sender.hasPermission("PointShop.Sign.Use")) {
				String l2 = ((Sign) event.getClickedBlock().getState()).getLine(1).toString();
				String l3 = ((Sign) event.getClickedBlock().getState()).getLine(2).toString();
			    String secondLine = l2;
			    String thirdLine = l3;
			    // The purchase goes through chat as a command, so the buy command's own checks and
			    // messages apply to the clicking player.
			    p.chat("/"+comd+" buy "+secondLine+" "+thirdLine);
				}
				else{
					p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
				}
			}
	    } else if (action == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null && event.getClickedBlock().getType() == Material.WALL_SIGN)
		{
			if (((Sign) event.getClickedBlock().getState()).getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text")) )
			{
				if (sender.hasPermission("PointShop.Sign.Use")) {
				String l2 = ((Sign) event.getClickedBlock().getState()).getLine(1).toString();
				String l3 = ((Sign) event.getClickedBlock().getState()).getLine(2).toString();
			    String secondLine = l2;
			    String thirdLine = l3;
			    p.chat("/"+comd+" buy "+secondLine+" "+thirdLine);
				}
				else{
					p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
				}
			}
	    }
	}
}
