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

public class SignListener implements Listener{

private PointShop plugin;
	
	SignListener(PointShop plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Command label for the buy command, so sign lines "Tools" and "Sword" send "/ps buy Tools
	 * Sword".
	 */
	String comd = "ps";
	
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		event.getLines();
		String line1 = event.getLine(0);
		Player p = event.getPlayer();
			// Exact, case-sensitive match here, while onInteract compares ignoring case.
			if(line1.equals(plugin.getConfig().getString("Sign.Text"))) {
				if(p.hasPermission("PointShop.Sign.Create")) {
				String line1n = event.getLine(0);
				String line2n = event.getLine(1);
				String line3n = event.getLine(2);
				String line4n = event.getLine(3);
				String line2 = line2n;
				String line3 = line3n;
				// Lines "Tools" and "Sword" give the key "Tools.Sword.Price".
				String configcheck = line2 + "." + line3 + ".Price";
				if (plugin.getConfig().getString(configcheck)!= null) {
					// A price of 50 is written as "50P".
					int preis = plugin.getConfig().getInt(configcheck);
					String line = preis + "P";
					event.setLine(3, line);
				}
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "Successfully created a PointShopSign!");
			}else {
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
				// Clears the block and refunds the sign, so the player loses nothing.
				event.getBlock().setTypeId(0);
				p.getInventory().addItem(new ItemStack(Material.SIGN, 1));
				p.updateInventory();
			}
		}
	}
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		Player player = event.getPlayer();
		Player sender = (Player) event.getPlayer();
		Player p = (Player) event.getPlayer();
		// The cast to Sign is reached only after the material check passes, because the && chain
		// stops early.
		if ((action == Action.RIGHT_CLICK_BLOCK) && (event.getClickedBlock() != null) && (event.getClickedBlock().getType() == Material.SIGN_POST) && ((Sign)event.getClickedBlock().getState()).getLine(0).toString().equalsIgnoreCase(plugin.getConfig().getString("Sign.Text"))) {
			if(sender.hasPermission("PointShop.Sign.Use")) {
				String line2n = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
				String line3n = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();
				String line2 = line2n;
				String line3 = line3n;
				p.chat("/" + comd + " buy " + line2 + " " + line3);
				}else {
					p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
				}
		}else if ((action == Action.RIGHT_CLICK_BLOCK) && (event.getClickedBlock() != null) && (event.getClickedBlock().getType() == Material.WALL_SIGN) && ((Sign)event.getClickedBlock().getState()).getLine(0).toString().equalsIgnoreCase(plugin.getConfig().getString("Sign.Text"))) {
			if(sender.hasPermission("PointShop.Sign.Use")) {
			String line2n = ((Sign)event.getClickedBlock().getState()).getLine(1).toString();
			String line3n = ((Sign)event.getClickedBlock().getState()).getLine(2).toString();
			String line2 = line2n;
			String line3 = line3n;
			p.chat("/" + comd + " buy " + line2 + " " + line3);
			}else {
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
			}
		}
		
		
	}
	
}
