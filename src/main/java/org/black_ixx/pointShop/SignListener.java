/*
 * Turns signs into shop buttons. onSignChange lets only permitted players place a sign whose first
 * line ends with Sign.Text, and can fill the fourth line with a price. onInteract turns a
 * right-click on such a sign into a pshop chat command from the player, so the purchase goes
 * through the normal command executor.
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

	SignListener(PointShop plugin) {
		this.plugin = plugin;
	}

	/**
	 * A separate copy of the command name, not read from Commander.comd.
	 */
	String comd = "pshop";

	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		String line1 = event.getLine(0);

		// endsWith lets other text precede the tag; with the default [PointShop], a first line of
		// x[PointShop] also matches.
		if (line1.endsWith(plugin.getConfig().getString("Sign.Text"))) {

			Player p =  event.getPlayer();
			if (p.hasPermission(Strings.plugin()+".Sign.Create"))
			{
				String arg2 = event.getLine(1);
				String arg3 = event.getLine(2);
				// The second and third sign lines form a config path, e.g. Item and Name give
				// Item.Name.Price. With the default value of 100, the fourth line becomes 100P.
				String configcheck = arg2 + "." + arg3 + ".Price";

				if (plugin.getConfig().getBoolean("Sign.AutoPrice")) {
					// A null string means the path holds no value, so a sign naming an unknown
					// entry keeps its fourth line as typed.
					if (!(plugin.getConfig().getString(configcheck) == null)) { //If there is a price

						int preis = plugin.getConfig().getInt(configcheck);

						String line = preis + "P";
						event.setLine(3, line);						
					}
				}

				p.sendMessage(ChatColor.GRAY + Strings.Tag()+ ChatColor.BLUE+ "Successfully created a " + Strings.plugin() +" Sign!");

			}
			else{
				p.sendMessage(Strings.noPermissions());
				// Without permission, the sign block is set to type id 0 and one item of id 323 is
				// added to the player's inventory; updateInventory resends the inventory to the
				// client.
				event.getBlock().setTypeId(0);
				p.getInventory().addItem(new ItemStack(323, 1));
				p.updateInventory();
			}
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		Action action = event.getAction();

		if (action == Action.RIGHT_CLICK_BLOCK) {
			if (event.getClickedBlock() != null) {
				// Standing signs and wall signs are handled in separate branches that produce the
				// same commands.
				if (event.getClickedBlock().getType() == Material.SIGN_POST) // 63
				{
					if (((Sign) event.getClickedBlock().getState())
							.getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text"))) {
						Player p = event.getPlayer();
						if (p.hasPermission(Strings.plugin()+".Sign.Use"))
						{
						String arg2 = ((Sign) event.getClickedBlock().getState())
								.getLine(1).toString();
						String arg3 = ((Sign) event.getClickedBlock().getState())
								.getLine(2).toString();

						// BuyList
						{
							// The purchase is issued as chat from the player, so it goes through
							// the normal command handling as that player. A "sellitem" sign only sells.
							if (!arg2.equalsIgnoreCase("sellitem")) p.chat("/" + comd +" buy "+ arg2 + " " + arg3);
							else {
								// A second line of SellItem (any case) and a third line of Wood
								// send /pshop sell item Wood.
								p.chat("/" + comd + " sell item " +  arg3);
							}
						}
						}
						else
						{
							p.sendMessage(Strings.noPermissions());
						}
						
					}

				} else if (event.getClickedBlock().getType() == Material.WALL_SIGN) // 68
				{
					if (((Sign) event.getClickedBlock().getState())
							.getLine(0).toString().endsWith(plugin.getConfig().getString("Sign.Text"))) {
						Player p = event.getPlayer();
						if (p.hasPermission(Strings.plugin()+".Sign.Use"))
						{

						String arg2 = ((Sign) event.getClickedBlock().getState())
								.getLine(1).toString();
						String arg3 = ((Sign) event.getClickedBlock().getState())
								.getLine(2).toString();
						
						// Same mapping as the standing-sign branch, but using an early return
						// instead of else.
						if (arg2.equalsIgnoreCase("sellitem")) {
							p.chat("/" + comd + " sell item " +  arg3);
							return;
						}

						// Buy
						p.chat("/" +comd+" buy "+ arg2 + " " + arg3);
						}
						else
						{
							p.sendMessage(Strings.noPermissions());
						}
					}
				}
			}
		}
	}
}
