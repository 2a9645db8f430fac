/*
 * Runs a shop in which players spend PlayerPoints balances on items, console-run commands, timed
 * command pairs, permission nodes and timed permission sets, and trade points for Vault money in
 * either direction. onEnable writes sample shop entries into config.yml once, requires the
 * PlayerPoints plugin, and, when Economy.Enabled is set, requires Vault and stores its economy and
 * permission providers in static fields. onCommand routes /pshop and /ps by subcommand and then by
 * purchase type. Most purchase branches first write the price and the buyer's lower-cased name to
 * Now.Price and Now.Player in the live config, because pointCheck reads the pair back from there;
 * points are only taken after the goods are handed over. Timed purchases leave numbered records
 * under DTime.Now and Time.Now holding an end time in milliseconds.
 */
package org.black_ixx.pointShop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.playerPoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class; Bukkit calls onEnable, onDisable and onCommand, and everything else here is
 * reached from those three.
 */
public class PointShop extends JavaPlugin {

	/**
	 * Set by setupEconomy and left null when Economy.Enabled is false or no provider is
	 * registered; the money and points branches test for null before every use.
	 */
	public static Economy economy = null;
	/**
	 * Set by setupPermissions; the perm, permSet and timePerm branches test for null before
	 * charging anything.
	 */
	public static Permission perms = null;


	/**
	 * Default node list for the sample permission set PermSet.Trade.
	 */
	String[] liste = {"PointShop.buy.Points", "PointShop.buy.Money"}; 
	/**
	 * Default node list for the sample timed permission set TimePerm.VipII.
	 */
	String[] Vipliste = {"Commandbin.god", "Commandbin.heal", "Commandbin.feed"};
	/**
	 * This and the next six one-entry arrays seed the List.* keys; each name matches a sample
	 * entry added in onEnable, for example "Heal" matches Cmd.Heal, so /pshop list shows buyable
	 * names.
	 */
	String[] cmdliste = {"Heal"};
	String[] itemliste = {"Name"};
	String[] permliste = {"BuyItem"};
	String[] permSetliste = {"Trade"};
	String[] Timepermliste = {"VipII"};
	String[] CmdSetliste = {"Stupid"};
	String[] PCmdliste = {"Op"};
	/**
	 * Default commands for CmdSet.Stupid; at purchase each %player% becomes the buyer's name and
	 * each command runs in this order.
	 */
	String[] cmdsetliste = {"freeze %player%", "ban %player%", "mute %player%", "slay %player%"};
	/**
	 * Main command name, compared case-insensitively with the command, used in usage texts and in
	 * List.Message; "ps" is accepted too.
	 */
	String comd = "pshop";
	/**
	 * Points at messages.yml in the data folder; saveYamls writes messageFile there.
	 */
	static File message = null;
	/**
	 * onEnable does not load this from disk, so NoPermissions and NotEnoughPoints resolve to the
	 * defaults added there.
	 */
	static FileConfiguration messageFile = null;

	public final Logger logger = Logger.getLogger("MineCraft");

	/**
	 * Only logs; no state is saved on shutdown.
	 */
	public void onDisable() { 	
		System.out.println("[PointShop] v1.9.2 is now disabled");
	}

	/**
	 * Order matters: defaults are written and saved before reloadConfig, and the dependency checks
	 * may return before any listener is registered.
	 */
	public void onEnable() {

		LogClass.main(CmdSetliste);
		// Only the in-memory defaults are set up here; no file is read.
		message = new File(getDataFolder(), "messages.yml");
		messageFile = new YamlConfiguration();
		messageFile.addDefault("NoPermissions", "You do not have Permissions");
		messageFile.addDefault("NotEnoughPoints", "You do not have enough Points");
		// copyDefaults makes the defaults real values, so a later saveYamls writes them into
		// messages.yml.
		messageFile.options().copyDefaults(true);

		FileConfiguration config = getConfig();
		config.options().header("List of buyable things and other configurable things");

		// A missing DontAddDefaults reads as false, so the sample entries are written on first
		// start; the block then sets the key to true, so later starts keep whatever the owner
		// removed or changed.
		if(!getConfig().getBoolean("DontAddDefaults")) {
			config.addDefault("DontAddDefaults", true);

			

			config.addDefault("Sign.AutoPrice", true);
			config.addDefault("Sign.Text", "[PointShop]");

		
			// Read again at command time, so toggling it and reloading hides or shows the money
			// and points branches without a restart.
			config.addDefault("Economy.Enabled", true);
			config.addDefault("Economy.Failed", "Action failed");
			config.addDefault("Economy.NotEnoughMoney", "You do not have enough Money");
			// Rate for buying money: needed points = ceil(money / MoneyForOnePoint).
			config.addDefault("Economy.MoneyForOnePoint", 1);
			// Rate for buying points: needed money = ceil(points / PointsForOneMoney).
			config.addDefault("Economy.PointsForOneMoney", 1);


			// Item-configuration...
			config.addDefault("Item.Name.Price", 100);
			// Numeric material ID, passed straight to the ItemStack(int, int) constructor; 278
			// with Amount 1 yields one stack of size 1.
			config.addDefault("Item.Name.ID", 278);
			config.addDefault("Item.Name.Amount", 1);

			// Cmds-configuration...
			config.addDefault("Cmd.Heal.Price", 100);
			config.addDefault("Cmd.Heal.Message", "Succesfully healed");
			// Command text run from the console; %player% is swapped for the buyer's real-case
			// name.
			config.addDefault("Cmd.Heal.Cmd", "heal %player%");

			// CmdSet-configuration...
			config.addDefault("CmdSet.Stupid.Cmds", cmdsetliste);
			config.addDefault("CmdSet.Stupid.Price", 0);
			config.addDefault("CmdSet.Stupid.Message", "LOL YOU ARE STUPID xD");

			// DCmds-configuration...
			config.addDefault("DCmd.Op.Price", 10000);
			config.addDefault("DCmd.Op.Message1", "You are now OP for a day");
			config.addDefault("DCmd.Op.Message2", "You are no longer OP");
			config.addDefault("DCmd.Op.Cmd1", "op %player%");
			config.addDefault("DCmd.Op.Cmd2", "deop %player%");
			// Duration in seconds, 86400 = one day; the buy branch multiplies by 1000 to get the
			// stored end time in milliseconds.
			config.addDefault("DCmd.Op.Time", 24 * 60 * 60);

			// Permission-configuration...
			config.addDefault("Perm.BuyItem.PermissionsNode", "PointShop.buy.Item");
			config.addDefault("Perm.BuyItem.Price", 250);
			config.addDefault("Perm.BuyItem.Message", "Successfully bought the Permissions Node %PermissionsNode%");

			

			// PermissionsSet configuration...
			config.addDefault("PermSet.Trade.PermissionsNodes", liste);
			config.addDefault("PermSet.Trade.Price", 400);
			config.addDefault("PermSet.Trade.Message", "Successfully bought the Permissions Set %name% ");

			
			// TimePerm configuration...
			config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
			config.addDefault("TimePerm.VipII.Price", 5000);
			// Seconds: 24*60*60*7 = 604800, one week.
			config.addDefault("TimePerm.VipII.Time", 24 * 60 * 60 * 7);
			config.addDefault("TimePerm.VipII.Message", "You are now VipII for a week");

			// One expiry text shared by every TimePerm entry, not stored per entry; %name% is its
			// placeholder.
			config.addDefault("TimePerm.Message", "Your TimePerm is out (%name%)");

			// List configuration...
			config.addDefault("List.Cmd", cmdliste);
			config.addDefault("List.Item", itemliste);
			config.addDefault("List.Perm", permliste);
			config.addDefault("List.PermSet", permSetliste);
			config.addDefault("List.TimePerm", Timepermliste);
			config.addDefault("List.DCmd", PCmdliste);
			config.addDefault("List.CmdSet", CmdSetliste);
			config.addDefault("List.Message", "/" + comd + " <cmd/dcmd/cmdset/item/perm/permSet/timePerm>");


			// copyDefaults turns the defaults into stored values so saveConfig writes them to
			// config.yml.
			config.options().copyDefaults(true);
			saveConfig();
		}

		// Rereads config.yml so getConfig reflects what was just saved or edited on disk.
		reloadConfig();



		// Without PlayerPoints the plugin disables itself and returns, so no listeners are
		// registered.
		if(!playerPointshere()) {return;}


		// Vault is required only when the economy is enabled; a missing Vault disables the plugin,
		// but a missing permission or economy provider only logs and leaves the static field null.
		if(getConfig().getBoolean("Economy.Enabled")) 	{
			if(!VaultCheck()) {return;}

			if (!setupPermissions()) {
				System.out.print("[SEVERE] [PointShop] Permissions plugin was not detected...");

			}

			if (!setupEconomy()) {
				System.out.print("[SEVERE] [PointShop] Economy plugin was not detected...");

			}
		}





		// Both listeners get this instance; they are reached only when every check above passed.
		getServer().getPluginManager().registerEvents(new SignListener(this), this);
		getServer().getPluginManager().registerEvents(new TimePermListener(this), this);

		System.out.println("[PointShop] v1.9.2 is now enabled");
	}



	/**
	 * Returns true after sending its own message; false makes Bukkit show the usage from
	 * plugin.yml, which happens on the console paths and on the missing PointShop.Cmd.<name>
	 * permission.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {


		// Purchases need a Player for inventory, name and permission checks; the console only gets
		// reload.
		if(sender instanceof Player) {
			Player p = ((Player) sender);
			if (cmd.getName().equalsIgnoreCase(comd) || cmd.getName().equalsIgnoreCase("ps")) {

				if(args.length > 0) {

					if(args[0].equalsIgnoreCase("buy")) {

						// A length other than 1 means a purchase type was given in args[1]; a bare
						// "buy" gets the usage text in the else branch.
						if(args.length != 1) {


							// ===============
							// Item Buying
							// ===============

							if(args[1].equalsIgnoreCase("item")) {
								// Each type branch follows one shape: type permission, exactly
								// three arguments, entry lookup, balance check, delivery, then
								// take.
								if(sender.hasPermission("PointShop.buy.Item")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// An item counts as existing only when its ID key is
										// present; Price and Amount read as 0 when absent.
										if(sConf.getString("Item."+thing+".ID") != null) {
											int itemPrice = getConfig().getInt("Item." + thing + ".Price");
											int itemID = getConfig().getInt("Item." + thing + ".ID");
											int itemAmount = getConfig().getInt("Item." + thing + ".Amount");
											// Handoff to pointCheck, which reads these two keys
											// back; the save also writes them into config.yml.
											getConfig().set("Now.Price", itemPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											// pointCheck only compares and deducts nothing; the
											// price is taken further down.
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											// The item is created from its numeric ID and amount
											// as given in the config. What does not fit is dropped
											// at the player's feet.
											for(ItemStack rest : p.getInventory().addItem(new ItemStack(itemID, itemAmount)).values())
												p.getWorld().dropItem(p.getLocation(), rest);
											String pName = p.getName();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											// Deducts after delivery, so the player already holds
											// the item when the points go.
											PlayerPointsAPI.take(pName, itemPrice);
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The Item "+ChatColor.GREEN+thing+ChatColor.BLUE+" was bought for "+ ChatColor.GREEN+itemPrice+ChatColor.BLUE+" Points");
											// Pushes the changed inventory to the client.
											p.updateInventory();
										}



										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The Item "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");

									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy item <name>");

								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								// Every type branch returns true, so Bukkit never adds its own
								// usage text after these messages.
								return true;
							}


							// ===============
							// Command Buying
							// ===============

							else if(args[1].equalsIgnoreCase("cmd")) {
								if(sender.hasPermission("PointShop.buy.Cmd")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										if(sConf.getString("Cmd."+thing+".Cmd") != null) {

											// Besides PointShop.buy.Cmd, each command entry needs
											// PointShop.Cmd.<name>; without it the player gets a
											// German refusal and the method returns false, before
											// any price is read.
											if(! p.hasPermission("PointShop.Cmd." + thing)){
												p.sendMessage("Das darfst du noch nicht kaufen");
												return false;
											}
											int actionPrice = getConfig().getInt("Cmd."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											String command1 = null;
											String command2 = sConf.getString("Cmd."+thing+".Cmd");
											// Example: "heal %player%" bought by Steve becomes
											// "heal Steve".
											command1 = command2.replace("%player%", p.getName());
											String command = command1;
											// Sent from the console sender, so the buyer needs no
											// permission for the command itself; the dispatch
											// result is not checked before the points are taken.
											Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
											PlayerPointsAPI.take(pName, actionPrice);
											String text = getConfig().getString("Cmd."+thing+".Message");
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The command "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy cmd <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}


							// ================
							// CommandSet Buying
							// ================

							else if(args[1].equalsIgnoreCase("cmdSet")) {
								if(sender.hasPermission("PointShop.buy.CmdSet")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// getList returns null for a missing path, which is what
										// marks the set as unknown.
										if(sConf.getList("CmdSet."+thing+".Cmds") != null) {
											List<String> list = getConfig().getList("CmdSet." + thing + ".Cmds");
											int actionPrice = getConfig().getInt("CmdSet."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											// Commands run one after another in list order; an
											// empty list runs nothing but still charges the price.
											for(String strInList:list) {
												
												String command2 = strInList;
												String command = command2.replace("%player%", p.getName());
												Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
												
											}
											PlayerPointsAPI.take(pName, actionPrice);
											// %name% in the message becomes the set name as typed
											// by the player.
											String text = getConfig().getString("CmdSet."+thing+".Message").replace("%name%", thing);
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The CommandSet "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy cmdSet <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}


							// ===============
							// DCommand Buying
							// ===============

							else if(args[1].equalsIgnoreCase("dcmd")) {
								if(sender.hasPermission("PointShop.buy.DCmd")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// Existence is tested on Cmd1, the command that runs right
										// away.
										if(sConf.getString("DCmd."+thing+".Cmd1") != null) {

											int actionPrice = getConfig().getInt("DCmd."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();

											// Per-player counter, keyed by the real-case name;
											// each purchase gets the next number, so the first one
											// writes entries under index 1 and a second one under
											// 2.
											int amount = getConfig().getInt("DTime.Now."+p.getName()+".Amount");
											getConfig().set("DTime.Now."+p.getName()+".Amount", amount+1);
											amount++;
											Long kaufZeit = System.currentTimeMillis();
											// Purchase time in epoch milliseconds, stored under
											// the new index.
											getConfig().set("DTime.Now."+p.getName()+".Bought." + amount, kaufZeit);
											String cmd2 = sConf.getString("DCmd."+thing+".Cmd2");
											// Cmd2 is stored raw, with %player% still in it.
											getConfig().set("DTime.Now."+p.getName()+".Cmd2." + amount, cmd2);
											Long endTime = getConfig().getLong("DCmd."+thing+".Time");
											// End = purchase time + Time*1000; with the default
											// 86400 s the end lies 86,400,000 ms after the
											// purchase.
											getConfig().set("DTime.Now."+p.getName()+".End." + amount, kaufZeit+(endTime*1000));
											getConfig().set("DTime.Now." + p.getName() + ".Name." + amount, thing);
											// The record is saved before Cmd1 runs and before
											// points are taken.
											saveConfig();

											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);

											String command2 = sConf.getString("DCmd."+thing+".Cmd1");
											String command1 = null;
											command1 = command2.replace("%player%", p.getName());
											String command = command1;
											// Cmd1 runs from the console with %player% replaced;
											// Message1 is sent now, Message2 is not used in this
											// class.
											Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
											PlayerPointsAPI.take(pName, actionPrice);
											String text = getConfig().getString("DCmd."+thing+".Message1");
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The double-command "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy Dcmd <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}
							

							// =====================
							// Permission Buying
							// =====================

							else if(args[1].equalsIgnoreCase("perm")) {
								if(sender.hasPermission("PointShop.buy.Perm")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										if(sConf.getString("Perm."+thing+".PermissionsNode") != null) {
											String permNode = getConfig().getString("Perm."+thing+".PermissionsNode");
											// Refuses, without charging, when the player already
											// holds the node by any means.
											if(p.hasPermission(permNode)){
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+"You have already this Permissions");
												return true;
											}
											int actionPrice = getConfig().getInt("Perm."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											// Without a permissions provider nothing is charged.
											if(perms == null) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.Failed"));
												return true;
											}
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											String permN = sConf.getString("Perm."+thing+".PermissionsNode");
											// Grants the node through the Vault permission
											// provider before the points are taken.
											perms.playerAdd(p, permN);
											PlayerPointsAPI.take(pName, actionPrice);
											String text2 = getConfig().getString("Perm."+thing+".Message");
											// Example: "...Node %PermissionsNode%" with node
											// PointShop.buy.Item becomes "...Node
											// PointShop.buy.Item".
											String text = text2.replace("%PermissionsNode%", permN);
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The Permissions "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy perm <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}


							
							else if(args[1].equalsIgnoreCase("permSet")) {
								if(sender.hasPermission("PointShop.buy.PermSet")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										if(sConf.getList("PermSet."+thing+".PermissionsNodes") != null) {
											List<String> list = getConfig().getList("PermSet." + thing + ".PermissionsNodes");
											int actionPrice = getConfig().getInt("PermSet."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											// Without a permissions provider nothing is charged.
											if(perms == null) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.Failed"));
												return true;
											}
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											for(String strInList:list) {
												// Every node in the set is added, including ones the
												// player already has; the full price is charged
												// either way.
												perms.playerAdd(p, strInList);
											}
											PlayerPointsAPI.take(pName, actionPrice);
											String text = getConfig().getString("PermSet."+thing+".Message").replace("%name%", thing);
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The PermissionsSet "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy permSet <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}


							// =========================
							// TimePermission Buying
							// =========================


							else if(args[1].equalsIgnoreCase("timePerm")) {
								if(sender.hasPermission("PointShop.buy.timePerm")) {
									if(args.length == 3) {
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										if(sConf.getList("TimePerm."+thing+".PermissionsNodes") != null) {
											List<String> list = getConfig().getList("TimePerm." + thing + ".PermissionsNodes");
											int actionPrice = getConfig().getInt("TimePerm."+thing+".Price");
											getConfig().set("Now.Price", actionPrice);
											getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											// Without a permissions provider nothing is charged.
											if(perms == null) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.Failed"));
												return true;
											}
											if(!pointCheck()) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
												return true;
											}
											String pName = p.getName().toLowerCase();

											// Same numbered scheme as the DCmd branch but under
											// Time.Now.<name>; the first purchase writes Bought.1,
											// Permissions.1, End.1 and Name.1.
											int amount = getConfig().getInt("Time.Now."+p.getName()+".Amount");
											getConfig().set("Time.Now."+p.getName()+".Amount", amount+1);
											amount++;
											Long kaufZeit = System.currentTimeMillis();
											getConfig().set("Time.Now."+p.getName()+".Bought." + amount, kaufZeit);
											// The whole node list is stored with the record.
											getConfig().set("Time.Now."+p.getName()+".Permissions." + amount, list);
											Long endTime = getConfig().getLong("TimePerm."+thing+".Time");
											// With the default 604800 s, End lies 604,800,000 ms
											// after the purchase time.
											getConfig().set("Time.Now."+p.getName()+".End." + amount, kaufZeit+(endTime*1000));
											getConfig().set("Time.Now." + p.getName() + ".Name." + amount, thing);
											saveConfig();


											// Nodes are granted only after the record is saved.
											for(String strInList:list) {
												perms.playerAdd(p, strInList);
											}
											PlayerPointsAPI.take(pName, actionPrice);
											String text = getConfig().getString("TimePerm."+thing+".Message").replace("%name%", thing);
											p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+text);
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The TimePerm "+ChatColor.GREEN+thing+ChatColor.BLUE+" could not be found");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy timePerm <name>");
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
								return true;
							}

							// Checked again here, so with Economy.Enabled false a type that
							// matched none of the branches above gets no reply, and this method
							// still returns true.
							if(getConfig().getBoolean("Economy.Enabled")) { 

								// ===========================
								// Points-->Money Buying
								// ===========================

								if(args[1].equalsIgnoreCase("money")) {
									if(sender.hasPermission("PointShop.buy.Money")) {
										if(args.length == 3) {
											String thing = args[2];
											@SuppressWarnings("unused")
											FileConfiguration sConf = getConfig();
											// Money obtained for one point.
											double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
											@SuppressWarnings("unused")
											double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");

											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											try {
												// Non-integers land in the NumberFormatException
												// handler below.
												int intanzahl = Integer.parseInt(thing);
												// Negative amounts are refused; 0 passes, costs 0
												// points and deposits 0.
												if(intanzahl < 0) {
													p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.GREEN+thing+ChatColor.BLUE+" is not a valid amount");
													return true;
												}
												// Double division because mFORp is a double: with
												// MoneyForOnePoint 3, buying 10 money gives 3.33,
												// rounded up to 4 points; a rate of 0 gives
												// Infinity, which the int cast turns into
												// Integer.MAX_VALUE.
												double noetigePoints1 = intanzahl/mFORp;
												double noetigePoints2 = StrictMath.ceil(noetigePoints1);
												int noetigePoints = (int) noetigePoints2;
												// Set in memory only; pointCheck reads the live
												// config, so no save is needed for the check.
												getConfig().set("Now.Price", noetigePoints);
												getConfig().set("Now.Player", p.getName().toLowerCase());

												if(!pointCheck()) {
													p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+messageFile.getString("NotEnoughPoints"));
													return true;
												}

												// Needs both a provider and an account; otherwise
												// Economy.Failed is sent and no points are taken.
												if(economy != null && economy.hasAccount(p.getName())){
													// Points are taken before the money is deposited.
													PlayerPointsAPI.take(pName, noetigePoints);
													economy.depositPlayer(p.getName(), intanzahl);
													p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"You succesfully bought Money ("+ChatColor.GREEN+intanzahl+ChatColor.BLUE+") with Points ("+ChatColor.GREEN+noetigePoints+ChatColor.BLUE+")");
												}
												else { p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.Failed")); return true; }


												return true;
											}

											catch (NumberFormatException notnumber) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.GREEN+thing+ChatColor.BLUE+" is not an integer");
												return true;
											}
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy money <amount>");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
									return true;
								}

								// ===========================
								// Money-->Points Buying
								// ===========================

								else if(args[1].equalsIgnoreCase("points")) {
									if(sender.hasPermission("PointShop.buy.Points")) {
										if(args.length == 3) {
											String thing = args[2];
											@SuppressWarnings("unused")
											FileConfiguration sConf = getConfig();
											@SuppressWarnings("unused")
											double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
											// Points obtained for one unit of money.
											double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");

											String pName = p.getName().toLowerCase();
											Bukkit.getPluginManager().getPlugin("PlayerPoints").getConfig().getInt("Points."+pName);
											try {
												int eingegebenInt = Integer.parseInt(thing);
												// Same input rules as the money branch: negative
												// refused, 0 accepted at zero cost.
												if(eingegebenInt < 0) {
													p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.GREEN+thing+ChatColor.BLUE+" is not a valid amount");
													return true;
												}
												// With PointsForOneMoney 2, buying 5 points costs
												// 2.5, rounded up to 3 money.
												double gebrauchtesGeld = eingegebenInt/pFORm;
												double gebrauchtesGeldGerundet = StrictMath.ceil(gebrauchtesGeld);
												int noetigeMoney = (int) gebrauchtesGeldGerundet;
												if(economy != null && economy.hasAccount(p.getName())) {
													double geld = economy.getBalance(p.getName());
													if(geld>=noetigeMoney) {
														// The money is withdrawn. The balance was already
														// checked against the rounded-up cost on the line
														// above.
														economy.withdrawPlayer(p.getName(), noetigeMoney);
														// PlayerPoints is credited only after the
														// withdrawal.
														PlayerPointsAPI.give(pName, eingegebenInt);
														p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"You succesfully bought Points ("+ChatColor.GREEN+eingegebenInt+ChatColor.BLUE+") with Money ("+ChatColor.GREEN+noetigeMoney+ChatColor.BLUE+")");
														return true;
													}
													else { p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.NotEnoughMoney")); return true; }
												}
												else { p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+getConfig().getString("Economy.Failed")); return true; }
											}
											catch (NumberFormatException notnumber) {
												p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.GREEN+thing+ChatColor.BLUE+" is not an integer");
												return true;
											}
										}
										else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy points <amount>");
									}
									else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
									return true;
								}
								// Reached when args[1] names no known type; the list offered
								// depends on Economy.Enabled.
								if(getConfig().getBoolean("Economy.Enabled")) {p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy <cmd/Dcmd/cmdSet/item/money/points/perm/permSet/timePerm>"); }
								else { p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy <cmd/Dcmd/cmdSet/item/perm/permSet/timePerm>"); }

							}

						}
						else {
							// Bare "buy": money and points are offered only while the economy is
							// enabled.
							if(getConfig().getBoolean("Economy.Enabled")) {p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy <cmd/Dcmd/cmdSet/item/money/points/perm/permSet/timePerm>"); }
							else { p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" buy <cmd/Dcmd/cmdSet/item/perm/permSet/timePerm>"); }
						}
						return true;
					}


					else if(args[0].equalsIgnoreCase("list")) {
						// Needs exactly one list name; any other count gets the List.Message text.
						if(sender.hasPermission("PointShop.list")) {
							if(args.length == 2) {

								String liste1 = args[1];
								String liste2 = liste1.toLowerCase();
								// The lower-cased name is mapped to config key casing; the order
								// is needed, since "cmdset" and "dcmd" must become "CmdSet" and
								// "DCmd" before the "cmd" rule runs, and the case-sensitive rules
								// then leave "CmdSet" and "DCmd" alone; "CMDSET" ends as "CmdSet".
								liste2 = liste2.replace("cmdset", "CmdSet");
								liste2 = liste2.replace("dcmd", "DCmd");
								liste2 = liste2.replace("cmd", "Cmd");
								liste2 = liste2.replace("item", "Item");
								liste2 = liste2.replace("perm", "Perm");
								liste2 = liste2.replace("permset", "PermSet");
								liste2 = liste2.replace("timePerm", "TimePerm");
								// By this point the "perm" rule has already turned "permset" into
								// "Permset" (and "timeperm" into "timePerm", completed above). This
								// line completes it to the config key "PermSet".
								liste2 = liste2.replace("Permset", "PermSet");
								String liste = liste2;

								// The name is only looked up under List.*; entries outside those
								// lists are not shown.
								if(getConfig().getList("List."+liste) != null) {
									List<String> list = getConfig().getList("List." + liste);
									// Prints the normalised key as the title, followed by each
									// entry on its own line.
									p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+liste+"-List:");
									for(String gelistet:list) {
										p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+" -"+gelistet);
									}
								}
								else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The list "+ChatColor.GREEN+liste+" could not be found!");
							}
							else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+getConfig().getString("List.Message"));	
						}
						else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
						return true;
					}


					else if(args[0].equalsIgnoreCase("reload")) {
						// Reloads config.yml only; the message texts in messageFile are
						// unaffected.
						if(sender.hasPermission("PointShop.Reload")) {
							reloadConfig();
							p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"The config was reloaded");
						}
						else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.RED+messageFile.getString("NoPermissions"));
						return true;
					}
					// Reached when args[0] is not buy, list or reload.
					p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" <buy/list/reload>");
				}
				else p.sendMessage(ChatColor.GRAY+"[PointShop] "+ChatColor.BLUE+"/"+comd+" <buy/list/reload>");
			}
		}

		else {
			// Console path: every case returns false, so Bukkit also prints the usage.
			if(args.length == 0) {
				System.out.print("[PointShop] /ps reload");
				return false;
			}


			if(args[0].equalsIgnoreCase("reload")) {
				reloadConfig();
				System.out.print("[PointShop] The config was reloaded");
				return false;
			}





			System.out.print("[PointShop] This is an ingame-command!");
			return false;
		}



		// Reached by players when the command name is neither pshop nor ps, and after the usage
		// messages above.
		return false;
	}


	/**
	 * Returns false and disables this plugin when PlayerPoints is not loaded; onEnable then stops
	 * before registering listeners.
	 */
	private boolean playerPointshere() {
		if (getServer().getPluginManager().getPlugin("PlayerPoints") == null) {
			System.out.print("PlayerPoints not found, disabling " + this);
			getServer().getPluginManager().disablePlugin(this);

			return false;
		}
		else {

			System.out.print("[PointShop] PlayerPoints found.");

			return true;
		}
	}

	


	/**
	 * Reads the price and name that the caller put under Now.Price and Now.Player, looks up the
	 * balance through PlayerPointsAPI, and returns true when the balance is at least the price;
	 * 100 points against a price of 100 passes, and nothing is deducted here.
	 */
	private boolean pointCheck() {
		int itemPrice = getConfig().getInt("Now.Price");
		String pname = getConfig().getString("Now.Player");
		int pPoints = PlayerPointsAPI.look(pname);


		if(pPoints >= itemPrice) {
			int amount2 = (-1) * itemPrice;
			return true;
		}
		return false;
	}




	


	/**
	 * Stores the first registered Vault economy provider in the static field; true only when one
	 * was found.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}


	/**
	 * Same as setupEconomy, for the Vault permission service.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<net.milkbowl.vault.permission.Permission> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
		if (rsp != null) {
			perms = rsp.getProvider();
		}
		return perms != null;
	}



	/**
	 * Checks only that a plugin named Vault is loaded; if not, this plugin disables itself and
	 * onEnable returns.
	 */
	private boolean VaultCheck() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			System.out.print("Vault not found, disabling " + this);
			getServer().getPluginManager().disablePlugin(this);

			return false;
		}
		else {
			System.out.print("[PointShop] Vault found.");
			return true;
		}
	}


	/**
	 * Writes the current messageFile contents to messages.yml; an IOException is printed, not
	 * thrown.
	 */
	public void saveYamls() {
		try { messageFile.save(message);
		System.out.print("[PointShop]  Config saved!");
		} catch (IOException e) {e.printStackTrace();}
	}

	/**
	 * Copies the stream to the file in 1024-byte chunks until read returns -1, then closes both
	 * streams; any exception is printed and the copy stops there.
	 */
	public static void copy(InputStream inputStream, File file) {
		try{
			OutputStream out=new FileOutputStream(file);
			byte buf[]=new byte[1024];
			int len;
			while((len=inputStream.read(buf))>0)
				out.write(buf,0,len);
			out.close();
			inputStream.close();

		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
