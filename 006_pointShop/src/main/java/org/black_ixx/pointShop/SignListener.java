package org.black_ixx.pointShop;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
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

	SignListener(PointShop plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * This is its own literal, not Commander.comd, so signs keep sending /pshop even if that field
	 * changes.
	 */
	String comd = "pshop";

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		String line0 = event.getLine(0);

		// The match uses endsWith, so text before the tag still counts. For example, "Shop
		// [PointShop]" matches the default "[PointShop]".
		if (line0.endsWith(plugin.getConfig().getString("Sign.Text"))) {
			Player p = event.getPlayer();
			
			if (p.hasPermission(Strings.plugin() + ".Sign.Create")) {

				String arg2 = event.getLine(1);
				String arg3 = event.getLine(2);

				String configcheck = arg2 + "." + arg3 + ".Price";

				if (plugin.getConfig().getBoolean("Sign.AutoPrice")) {
					if (plugin.getConfig().getString(configcheck) != null) {
						int preis = plugin.getConfig().getInt(configcheck);
						String line = preis + "P";
						event.setLine(3, line);
					}
				}

				p.sendMessage(ChatColor.GRAY + Strings.Tag()
						+ ChatColor.BLUE + "Successfully created a "
						+ Strings.plugin() + " Sign!");
			} else {
				p.sendMessage(Strings.noPermissions());
				// Type id 0 empties the block, and one sign item goes back to the inventory, so
				// the player keeps the sign that was refused.
				event.getBlock().setTypeId(0);
				p.getInventory().addItem(
						new ItemStack(Material.SIGN, 1));
				p.updateInventory();
			}

		}

	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Action action = event.getAction();
		if (action == Action.RIGHT_CLICK_BLOCK
				&& event.getClickedBlock() != null) {
			// The standing sign and wall sign branches do the same thing.
			if (event.getClickedBlock().getType() == Material.SIGN_POST) {
				Block b = event.getClickedBlock();
				Sign s = (Sign) b.getState();
				String line = s.getLine(0).toString();
				if (line.endsWith(plugin.getConfig().getString("Sign.Text"))) {
					Player p = event.getPlayer();
					
					if (p.hasPermission(Strings.plugin() + ".Sign.Use")) {
						
						String l2 = s.getLine(1).toString();
						String l3 = s.getLine(2).toString();

						String arg2 = l2;
						String arg3 = l3;

						p.chat("/"+comd+" buy " + arg2 + " " + arg3);
					} else {
						p.sendMessage(Strings.noPermissions());
					}
				}
			} else if (event.getClickedBlock().getType() == Material.WALL_SIGN) {
				Block b = event.getClickedBlock();
				Sign s = (Sign) b.getState();
				String line = s.getLine(0).toString();
				if (line.endsWith(plugin.getConfig().getString("Sign.Text"))) {
					Player p = event.getPlayer();
					
					if (p.hasPermission(Strings.plugin() + ".Sign.Use")) {
						
						String l2 = s.getLine(1).toString();
						String l3 = s.getLine(2).toString();

						String arg2 = l2;
						String arg3 = l3;

						p.chat("/"+comd+" buy " + arg2 + " " + arg3);
					} else {
						p.sendMessage(Strings.noPermissions());
					}
				}
			}

		}
	}
}
