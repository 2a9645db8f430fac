/*
 * Runs a Bukkit shop in which players spend PlayerPoints points on items, console commands, timed
 * command pairs, permission nodes, permission sets and timed permission sets, and can swap points
 * for Vault money in either direction. onEnable writes the default config, checks that
 * PlayerPoints and optionally Vault are present, and registers the sign and time-permission
 * listeners. onCommand routes /pshop or /ps arguments to one branch per purchase type. Each paid
 * branch writes the price and buyer under Now.* before it calls pointCheck. On success the branch
 * deducts the price by running "points give <name> -<price>" from the console. Timed purchases are
 * also logged under DTime.Now or Time.Now with start and end times in milliseconds.
 */
package org.black_ixx.pointShop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All shop data lives in the plugin's config.yml through getConfig(). That includes the Now.*
 * handoff values and the per-player timed-purchase records, so every branch reads and writes the
 * same in-memory configuration.
 */
public class PointShop extends JavaPlugin{
	
    /**
     * Holds the Vault economy provider, filled by setupEconomy. It stays null when Economy.Enabled
     * is false or no provider is registered, so the money and points branches test for null before
     * using it.
     */
    public static Economy economy = null;
    /**
     * Default node list for the sample permission set PermSet.Trade. It is stored as a YAML list
     * and read back with getList.
     */
    String[] liste = { "PointShop.buy.Points", "PointShop.buy.Money" };
	/**
	 * Default node list for the sample timed permission set TimePerm.VipII.
	 */
	String[] Vipliste = { "Commandbin.god", "Commandbin.heal" , "Commandbin.feed" };
	/**
	 * Default List.Cmd entries shown by "list cmd". Each name matches a key under Cmd, here
	 * Cmd.Heal.
	 */
	String[] cmdliste = { "Heal" };
	/**
	 * Default List.Item entries. "Name" matches the sample section Item.Name.
	 */
	String[] itemliste = { "Name" };
	/**
	 * Default List.Perm entries, matching Perm.BuyItem.
	 */
	String[] permliste = { "BuyItem" };
	/**
	 * Default List.PermSet entries, matching PermSet.Trade.
	 */
	String[] permSetliste = { "Trade" };
	/**
	 * Default List.TimePerm entries, matching TimePerm.VipII.
	 */
	String[] Timepermliste = { "VipII" };
	/**
	 * Main command name, checked in onCommand together with the alias "ps" and inserted into every
	 * usage message.
	 */
	String comd = "pshop";
	
	/**
	 * Target path for messageFile, set in onEnable to messages.yml inside the plugin's data
	 * folder. Only saveYamls writes to it.
	 */
	static File message;
	/**
	 * Source of the NoPermissions and NotEnoughPoints texts that onCommand sends. It is built in
	 * onEnable from the two defaults added there.
	 */
	static FileConfiguration messageFile ;

	@Override
	public void onDisable(){
		System.out.println("[PointShop] v1.7 is now disabled");
	}
	

	@Override
	public void onEnable(){
		
		// Message defaults
		{
			// The file handle is made here, but nothing in onEnable writes it; writing happens
			// only in saveYamls.
			message = new File(getDataFolder(), "messages.yml");
			messageFile = new YamlConfiguration();
			messageFile.addDefault("NoPermissions", "You do not have Permissions");
			messageFile.addDefault("NotEnoughPoints", "You do not have enough Points");
			// copyDefaults makes the two defaults readable through getString, so onCommand gets
			// text even though no values were set.
			messageFile.options().copyDefaults(true);
			
		}
		
		
		// Plugin config
		{
			// Keys added below only fill gaps. copyDefaults together with saveConfig writes
			// missing keys to config.yml and keeps values already there.
			FileConfiguration config = getConfig();
			config.options().header("List of buyable things and other configurable things");
			config.addDefault("Sign.AutoPrice", true);
			config.addDefault("Sign.Text", "[PointShop]");
			config.addDefault("Economy.Enabled", true);
			config.addDefault("Permissions.Plugin.PermissionsBukkit", true);
			config.addDefault("Permissions.Plugin.Pex", false);
			config.addDefault("Economy.Failed", "Action failed");
			config.addDefault("Economy.NotEnoughMoney", "You do not have enough Money");
			// Exchange rate for "buy money": points needed = ceil(money / MoneyForOnePoint).
			config.addDefault("Economy.MoneyForOnePoint", 1);
			// Exchange rate for "buy points": money needed = ceil(points / PointsForOneMoney).
			config.addDefault("Economy.PointsForOneMoney", 1);
			config.addDefault("Item.Name.Price", 100);
			// Numeric item id passed to the ItemStack(int, int) constructor. A section counts as
			// existing only when its ID key is set.
			config.addDefault("Item.Name.ID", 278);
			config.addDefault("Item.Name.Amount", 1);
			config.addDefault("Cmd.Heal.Price", 100);
			config.addDefault("Cmd.Heal.Message", "Succesfully healed");
			// %player% is replaced with the buyer's name as typed, not lowercased, before the
			// console runs the command.
			config.addDefault("Cmd.Heal.Cmd", "heal %player%");
			config.addDefault("DCmd.Op.Price", 10000);
			config.addDefault("DCmd.Op.Message1", "You are now OP for a day");
			config.addDefault("DCmd.Op.Message2", "You are no longer OP");
			// Cmd1 runs at purchase time. Cmd2 is copied unreplaced into the player's DTime.Now
			// record.
			config.addDefault("DCmd.Op.Cmd1", "op %player%");
			config.addDefault("DCmd.Op.Cmd2", "deop %player%");
			// Duration in seconds, here 86400. The dcmd branch multiplies it by 1000 to build the
			// end timestamp in milliseconds.
			config.addDefault("DCmd.Op.Time", 1 * 60 * 60 * 24);// Day
			config.addDefault("Perm.BuyItem.PermissionsNode", "PointShop.buy.Item");
			config.addDefault("Perm.BuyItem.Price", 250);
			config.addDefault("Perm.BuyItem.Message", "Successfully bought the Permissions Node %PermissionsNode%");
			// The String array is stored as a list, which is why the permSet branch reads it back
			// with getList and casts it to List<String>.
			config.addDefault("PermSet.Trade.PermissionsNodes", liste);
			config.addDefault("PermSet.Trade.Price", 400);
			config.addDefault("PermSet.Trade.Message", "Successfully bought the Permissions Set %name% ");
			config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
			config.addDefault("TimePerm.VipII.Price", 5000);
			// 604800 seconds, which is stored as an end time 604,800,000 ms after the purchase.
			config.addDefault("TimePerm.VipII.Time", 7 * 60 * 60 * 24);// Week
			config.addDefault("TimePerm.VipII.Message", "You are now VipII for a week");
			config.addDefault("List.Cmd", cmdliste);
			config.addDefault("List.Item", itemliste);
			config.addDefault("List.Perm", permliste);
			config.addDefault("List.PermSet", permSetliste);
			config.addDefault("List.TimePerm", Timepermliste);
			// Shown by "list" when no list name is given.
			config.addDefault("List.Message", "/"+comd+" <cmd/item/perm/permSet/timePerm>");
			config.options().copyDefaults(true);
			// Written before the dependency checks, so config.yml is filled even if the plugin
			// then disables itself.
			saveConfig();
			
			// If PlayerPoints is missing, the plugin has already been disabled inside
			// playerPointshere, and returning here skips listener registration.
			if (!playerPointshere()) {
				return;
			}
			// Vault is required only while Economy.Enabled is true. If it is missing, VaultCheck
			// disables the plugin.
			if (getConfig().getBoolean("Economy.Enabled")) {
				if(!VaultCheck()) {
					return;
				} else {
					// A missing economy provider is only logged. Startup continues with economy
					// null, and the money and points branches then reply with Economy.Failed.
					if (!setupEconomy() ) {
			            System.out.print("[SEVERE] [PointShop] Economy plugin was not detected...");
			        }
				}
			}
		}
		
		
		// Both listeners get this plugin instance, giving them access to the same config.
		getServer().getPluginManager().registerEvents(new SignListener(this), this);
		getServer().getPluginManager().registerEvents(new TimePermListener(this), this);
		
		System.out.println("[PointShop] v1.7 is now enabled");
		
	}
	

	@SuppressWarnings("unchecked")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		// Console senders get a log line and no action. Every branch below needs a Player for
		// inventory, name and permission checks.
		if(!(sender instanceof Player)) {
			System.out.print("[PointShop] This is an ingame-command!");
		} else {
			Player p = (Player) sender;
			// Either the configured name or the literal alias "ps" is accepted, ignoring case.
			if (cmd.getName().equalsIgnoreCase(comd) || cmd.getName().equalsIgnoreCase("ps")) {
				
				if (args.length > 0) {
					// Buy
					if (args[0].equalsIgnoreCase("buy")) {
						// A bare "buy" falls to the else branch, which lists the purchase types.
						// Money and points are listed only while Economy.Enabled is true.
						if (args.length != 1) {
							if (args[1].equalsIgnoreCase("item")) {
								// Buy perm item
								if (sender.hasPermission("PointShop.buy.Item")) {
									// Buy Item
									if (args.length == 3) {
										// Buy Item <name>
										String thing = args[2];
										// An item counts as existing when Item.<name>.ID is set.
										// The name lookup is case-sensitive because config paths
										// are.
										FileConfiguration sConf = getConfig();
										if (sConf.getString("Item." + thing + ".ID") != null) {
											// Vorhanden
											int itemPrice = getConfig().getInt("Item." + thing + ".Price");
											int itemID = getConfig().getInt("Item." + thing + ".ID");
											int itemAmount = getConfig().getInt("Item." + thing + ".Amount");
											{
												// Hands the price and the lowercased buyer name to
												// pointCheck, which reads them back from the config.
												// These two keys must be set before each pointCheck
												// call, and saveConfig also writes them to disk.
												getConfig().set("Now.Price", itemPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											// pointCheck only compares balance with price. Nothing
											// is deducted until the "points give" command below.
											if (pointCheck()) {
												// Uses the numeric item ID constructor. The
												// updateInventory call below pushes the change to
												// the client. What does not fit is dropped at the
												// player's feet.
												for (ItemStack rest : p.getInventory().addItem(new ItemStack[] { new ItemStack(itemID, itemAmount) }).values())
													p.getWorld().dropItem(p.getLocation(), rest);
												{
													String pName = p.getName().toLowerCase();
													Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
													FileConfiguration psConf = PP.getConfig();
													psConf.getInt("Points." + pName);
													// Deducts points through PlayerPoints' console
													// command with a negative amount. For a price of 100
													// and player "Steve", the console runs "points give
													// steve -100".
													Bukkit.getServer().dispatchCommand(
															Bukkit.getServer().getConsoleSender(), 
															"points give " + pName + " -" + itemPrice);
												}
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Item " + ChatColor.GREEN+ thing + ChatColor.BLUE + " was bought for " + ChatColor.GREEN + itemPrice + ChatColor.BLUE + " Points");
												p.updateInventory();
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy item <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else if (args[1].equalsIgnoreCase("cmd")) {
								// Buy perm cmd
								if (sender.hasPermission("PointShop.buy.Cmd")) {
									// Buy Cmd
									if (args.length == 3) {
										// Buy Cmd <name>
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// A command offer exists when its Cmd line is set. Price
										// and Message are read without an existence check.
										if (sConf.getString("Cmd." + thing + ".Cmd") != null) {
											// Vorhanden
											int actionPrice = getConfig().getInt("Cmd." + thing + ".Price");
											{
												getConfig().set("Now.Price", actionPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											if (pointCheck()) {
												{
													String pName = p.getName().toLowerCase();
													Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
													FileConfiguration psConf = PP.getConfig();
													int amount = psConf.getInt("Points." + pName);
													String cmdLine = sConf.getString("Cmd." + thing + ".Cmd");
													// The command gets the original-case name, while the
													// points deduction uses the lowercased pName.
													String cmd2 = cmdLine.replace("%player%", p.getName());
													getServer().dispatchCommand(getServer().getConsoleSender(), cmd2);
													// The purchased command runs before the deduction,
													// and both run on the console sender with full
													// rights.
													getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + actionPrice);
												}
												{
													String text = getConfig().getString("Cmd." + thing + ".Message");
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The command " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy cmd <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else if (args[1].equalsIgnoreCase("dcmd")) {
								// Buy perm dcmd
								if (sender.hasPermission("PointShop.buy.DCmd")) {
									// Buy DCmd
									if (args.length == 3) {
										// Buy DCmd <name>
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// A timed command pair exists when Cmd1 is set. Cmd2 is
										// read later without a check.
										if (sConf.getString("DCmd." + thing + ".Cmd1") != null) {
											// Vorhanden
											int actionPrice = getConfig().getInt("DCmd." + thing + ".Price");
											{
												getConfig().set("Now.Price", actionPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											if (pointCheck()) {
												{
													String pName = p.getName().toLowerCase();
													// Per-player purchase counter under
													// DTime.Now.<name>.Amount, which reads 0 when
													// absent. It is incremented and then used as the
													// index of this purchase. On a first buy it goes
													// from 0 to 1, and the data lands under Bought.1,
													// Cmd2.1, End.1 and Name.1. These keys use the
													// original-case name, unlike Now.Player.
													int amount = getConfig().getInt("DTime.Now." + p.getName() + ".Amount");
													getConfig().set("DTime.Now." + p.getName() + ".Amount", amount + 1);
													amount += 1; // einen dazurechnen
													Long kaufZeit = System.currentTimeMillis();
													// Purchase time in epoch milliseconds, the base for
													// the end time below.
													getConfig().set("DTime.Now." + p.getName() + ".Bought." + amount, kaufZeit);
													{

														// Cmd2 is stored with its %player% placeholder still
														// in place, so the text is saved exactly as
														// configured.
														String cmd2 = sConf.getString("DCmd." + thing + ".Cmd2");
														getConfig().set("DTime.Now." + p.getName() + ".Cmd2." + amount, cmd2);
													}
													{
														Long endTime = getConfig().getLong("DCmd." + thing + ".Time");
														// End = purchase time + Time * 1000. For Time 86400
														// bought at t, the end is t + 86,400,000.
														getConfig().set("DTime.Now." + p.getName() + ".End." + amount, kaufZeit + (endTime * 1000));
													}
													{
														getConfig().set("DTime.Now." + p.getName() + ".Name." + amount, thing);
													}
													// The record is saved to disk before Cmd1 runs and
													// points are taken.
													this.saveConfig();
													Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
													FileConfiguration psConf = PP.getConfig();
													psConf.getInt("Points." + pName);
													String cmd1 = sConf.getString("DCmd." + thing + ".Cmd1");
													String cmd1Neu = cmd1.replace("%player%", p.getName());
													// Only Cmd1 runs now. Nothing else in this class
													// runs the stored Cmd2.
													getServer().dispatchCommand(getServer().getConsoleSender(), cmd1Neu);
													getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + actionPrice);
												}
												{
													String text = getConfig().getString("DCmd." + thing + ".Message1");
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The double-command " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy Dcmd <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else if (args[1].equalsIgnoreCase("perm")) {

								// Buy perm perm
								if (sender.hasPermission("PointShop.buy.Perm")) {
									// Buy Perm
									if (args.length == 3) {
										// Buy Perm <name>
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// A permission offer exists when PermissionsNode is set.
										if (sConf.getString("Perm." + thing + ".PermissionsNode") != null) {
											// Vorhanden
											{
												String permNode = getConfig().getString("Perm." + thing + ".PermissionsNode");
												// A player who already holds the node gets a reply
												// and nothing is charged. The method returns true
												// straight away.
												if (p.hasPermission(permNode)) {
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You have already this Permissions");
													return true;
												}
											}
											int actionPrice = getConfig().getInt("Perm." + thing + ".Price");
											{
												getConfig().set("Now.Price", actionPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											if (pointCheck()) {
												{
													String pName = p.getName().toLowerCase();
													Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
													FileConfiguration psConf = PP.getConfig();
													int amount = psConf.getInt("Points." + pName);
													String permN = sConf.getString("Perm." + thing + ".PermissionsNode");
													// Each permission plugin flag is checked on its own.
													// With both true, the node is granted through both
													// commands, and with both false, no node is granted
													// but points are still deducted.
													if (getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")) {
														getServer().dispatchCommand(getServer().getConsoleSender(), "Permissions player setperm " + pName + " " + permN);
													}
													if (getConfig().getBoolean("Permissions.Plugin.Pex")) {
														getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + pName + " add " + permN);
													}
													getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + actionPrice);
													String text2 = getConfig().getString("Perm." + thing + ".Message");
													// %PermissionsNode% in the message is replaced with
													// the granted node.
													String text = text2.replace("%PermissionsNode%", permN);
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Permissions " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy perm <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else if (args[1].equalsIgnoreCase("permSet")) {
								// Buy perm permSet
								if (sender.hasPermission("PointShop.buy.PermSet")) {
									// Buy PermSet
									if (args.length == 3) {
										// Buy PermSet <name>
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// A permission set exists when PermissionsNodes is a list.
										// A plain string at that path makes getList return null,
										// which counts as not found.
										if (sConf.getList("PermSet." + thing + ".PermissionsNodes") != null) {
											// Vorhanden
											List<String> list = (List<String>) getConfig().getList("PermSet." + thing + ".PermissionsNodes");
											int actionPrice = getConfig().getInt("PermSet." + thing + ".Price");
											{
												getConfig().set("Now.Price", actionPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											if (pointCheck()) {
												{
													String pName = p.getName().toLowerCase();
													Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
													FileConfiguration psConf = PP.getConfig();
													psConf.getInt("Points." + pName);
													// Each node in the list is granted one by one.
													// PermissionsBukkit gets an explicit "true" value,
													// and PEX gets the "add" form.
													for (String strInList : list) {
														if (getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")) {
															getServer().dispatchCommand(getServer().getConsoleSender(), "Permissions player setperm " + pName + " " + strInList + " true");
														}
														if (getConfig().getBoolean("Permissions.Plugin.Pex")) {
															getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + pName + " add " + strInList);
														}
													}
													getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + actionPrice);
												}
												{
													String text = getConfig().getString("PermSet." + thing + ".Message");
													// %name% is replaced with the set name the player
													// typed.
													String text2 = text.replace("%name%", thing);
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text2);
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The PermissionsSet " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy permSet <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else if (args[1].equalsIgnoreCase("timePerm")) {
								// Buy perm timePerm
								if (sender.hasPermission("PointShop.buy.timePerm")) {
									// Buy TimePerm
									if (args.length == 3) {
										// Buy TimePerm <name>
										String thing = args[2];
										FileConfiguration sConf = getConfig();
										// A timed permission set needs PermissionsNodes as a list,
										// like a plain set.
										if (sConf.getList("TimePerm." + thing + ".PermissionsNodes") != null) {
											// Vorhanden
											List<String> list = (List<String>) getConfig().getList("TimePerm." + thing + ".PermissionsNodes");
											int actionPrice = getConfig().getInt("TimePerm." + thing + ".Price");
											{
												getConfig().set("Now.Price", actionPrice);
												getConfig().set("Now.Player", p.getName().toLowerCase());
												this.saveConfig();
											}
											if (pointCheck()) {
												{
													String pName = p.getName().toLowerCase();
													// Same counter scheme as the dcmd branch, under a
													// separate tree Time.Now, so dcmd and timePerm
													// purchases are numbered apart.
													int amount = getConfig().getInt("Time.Now." + p.getName() + ".Amount");
													getConfig().set("Time.Now." + p.getName() + ".Amount", amount + 1);
													amount += 1; // einen dazurechnen
													Long kaufZeit = System.currentTimeMillis();
													getConfig().set("Time.Now." + p.getName() + ".Bought." + amount, kaufZeit);
													{

														// The full node list is copied into the purchase
														// record, so later config changes to the offer do
														// not change what was granted.
														getConfig().set("Time.Now." + p.getName() + ".Permissions." + amount, list);
													}
													{
														Long endTime = getConfig().getLong("TimePerm." + thing + ".Time");
														// End time in milliseconds. With the default VipII
														// Time of 604800, that is 604,800,000 ms after the
														// purchase.
														getConfig().set("Time.Now." + p.getName() + ".End." + amount, kaufZeit + (endTime * 1000));
													}
													{
														getConfig().set("Time.Now." + p.getName() + ".Name." + amount, thing);
													}
													// The record is saved before the nodes are granted
													// and points are deducted.
													this.saveConfig();
													for (String strInList : list) {
														if (getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit")) {
															getServer().dispatchCommand(getServer().getConsoleSender(), "Permissions player setperm " + pName + " " + strInList + " true");
														}
														if (getConfig().getBoolean("Permissions.Plugin.Pex")) {
															getServer().dispatchCommand(getServer().getConsoleSender(), "pex user " + pName + " add " + strInList);
														}
													}
													getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + actionPrice);
												}
												{
													String text = getConfig().getString("TimePerm." + thing + ".Message");
													String text2 = text.replace("%name%", thing);
													p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text2);
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
											}
										} else {
											// nicht vorhanden
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The TimePerm " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
										}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy timePerm <name>");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
								}
							} else {
								// The money and points types are recognized only while
								// Economy.Enabled is true. When it is false, those words and any
								// unknown type get no reply here.
								if (getConfig().getBoolean("Economy.Enabled")) {
									if (args[1].equalsIgnoreCase("money")) {
										// Buy perm money
										if (sender.hasPermission("PointShop.buy.Money")) {
											// Buy Money
											if (args.length == 3) {
												// Buy Money <amount>
												String thing = args[2];
												{
													FileConfiguration sConf = getConfig();
													double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
													double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");
													{
														String pName = p.getName().toLowerCase();
														Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
														FileConfiguration psConf = PP.getConfig();
														int amount = psConf.getInt("Points." + pName);
														try {
															// Non-numeric, zero and negative amounts all end in
															// the same "is not an integer" reply, because a
															// non-positive amount is rethrown as
															// NumberFormatException.
															int intanzahl = Integer.parseInt(thing);
															if (intanzahl <= 0) {
																throw new NumberFormatException(thing);
															}
															// Rounds up so a partial point is charged as a
															// whole. For 250 money at MoneyForOnePoint 100, 2.5
															// becomes 3 points.
															double noetigePoints1 = (double) intanzahl / mFORp;
															double noetigePoints2 = StrictMath.ceil(noetigePoints1);
															int noetigePoints = (int) noetigePoints2;
															{
																// These Now.* values are set without saveConfig.
																// pointCheck still sees them because it reads the
																// same in-memory config.
																getConfig().set("Now.Price", noetigePoints);
																getConfig().set("Now.Player", p.getName().toLowerCase());
															}
															if (pointCheck()) {
																// Without an economy or an account, points are not
																// taken and Economy.Failed is shown.
																if (economy != null && economy.hasAccount(p.getName())) {
																	// Points are deducted first, then the requested
																	// money amount is deposited.
																	getServer().dispatchCommand(getServer().getConsoleSender(), "points give " + pName + " -" + noetigePoints);
																	economy.depositPlayer(p.getName(), intanzahl);
																	p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You succesfully bought Money (" + ChatColor.GREEN + intanzahl + ChatColor.BLUE + ") with Points (" + ChatColor.GREEN + noetigePoints + ChatColor.BLUE + ")");
																} else {
																	p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + getConfig().getString("Economy.Failed"));
																}
															} else {
																p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + messageFile.getString("NotEnoughPoints"));
															}
														} catch (NumberFormatException notnumber) {
															p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not an integer");
														}
													}
												}
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy money <amount>");
											}
										} else {
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
										}
									} else if (args[1].equalsIgnoreCase("points")) {
										// Buy perm points
										if (sender.hasPermission("PointShop.buy.Points")) {
											// Buy Points
											if (args.length == 3) {
												// Buy Points <amount>
												String thing = args[2];
												{
													FileConfiguration sConf = getConfig();
													double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
													double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");
													{
														String pName = p.getName().toLowerCase();
														Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
														FileConfiguration psConf = PP.getConfig();
														int amount = psConf.getInt("Points." + pName);
														try {
															int eingegebenInt = Integer.parseInt(thing);
															if (eingegebenInt <= 0) {
																throw new NumberFormatException(thing);
															}
															// Money needed, rounded up. For 5 points at
															// PointsForOneMoney 2, 2.5 becomes 3 money.
															double gebrauchtesGeld = (double) eingegebenInt / pFORm;
															double gebrauchtesGeldGerundet = StrictMath.ceil(gebrauchtesGeld);
															int noetigeMoney = (int) gebrauchtesGeldGerundet;
															// This direction does not go through pointCheck. It
															// checks the economy balance directly.
															if (economy != null && economy.hasAccount(p.getName())) {
																double geld = economy.getBalance(p.getName());
																if (geld >= noetigeMoney) {
																	// Money is withdrawn. The points are only granted
																	// after this.
																	economy.withdrawPlayer(p.getName(), noetigeMoney);

																	{
																		// Adds the points through PlayerPoints' console
																		// command with a positive amount.
																		getServer().dispatchCommand(getServer().getConsoleSender(), "Points give " + pName + " " + eingegebenInt);
																	}

																	p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You succesfully bought Points (" + ChatColor.GREEN + eingegebenInt + ChatColor.BLUE + ") with Money (" + ChatColor.GREEN + noetigeMoney + ChatColor.BLUE + ")");

																} else {
																	p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + getConfig().getString("Economy.NotEnoughMoney"));
																}
															} else {
																p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + getConfig().getString("Economy.Failed"));
															}
														} catch (NumberFormatException notnumber) {
															p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not an integer");
														}
													}
												}

											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy points <amount>");
											}
										} else {
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
										}
									} else {
										if (getConfig().getBoolean("Economy.Enabled")) {
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy <cmd/Dcmd/item/money/points/perm/permSet/timePerm>");
										} else {
											// Enconomy deactivated, so don't tell
											// about it
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy <cmd/Dcmd/item/perm/permSet/timePerm>");
										}
									}
								}
							}
						} else {
							if (getConfig().getBoolean("Economy.Enabled")) {
								p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy <cmd/Dcmd/item/money/points/perm/permSet/timePerm>");
							} else {
								// Enconomy deactivated, so don't tell about it
								p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" buy <cmd/Dcmd/item/perm/permSet/timePerm>");
							}
						}
						return true;
					} else if (args[0].equalsIgnoreCase("list")) {
						if (sender.hasPermission("PointShop.list")) {
							if (args.length == 2) {
								// Only the second argument is used. Any other argument count shows
								// List.Message.
								String liste1 = args[1];
								String liste2 = liste1.toLowerCase();
								// Brings the typed name to the casing of the List.* keys, since
								// config paths are case-sensitive. Example: "PERMSET" becomes
								// "permset", then "Permset" after the perm step, and the replace
								// of "Permset" below turns that into "PermSet"; "timeperm" becomes
								// "timePerm", then "TimePerm".
								String liste3 = liste2.replace("cmd", "Cmd");
								String liste4 = liste3.replace("item", "Item");
								String liste5 = liste4.replace("perm", "Perm");
								String liste6 = liste5.replace("permset", "PermSet");
								liste6 = liste6.replace("timePerm", "TimePerm");
								liste6 = liste6.replace("Permset", "PermSet");
								String liste = liste6;
								// List.<name> must be a list. A missing key or a non-list value
								// leads to the "could not be found" reply.
								if(getConfig().getList("List." + liste) != null){
									List<String> list = (List<String>) getConfig().getList("List." + liste);
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + liste + "-List:");
									// Each configured entry is sent as a separate chat line.
									for (String gelistet : list) {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + " -" + gelistet);
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The list " + ChatColor.GREEN + liste + " could not be found!" );
								}
							} else {
								String message = getConfig().getString("List.Message");
								p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + message);
							}
						} else {
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
						}
						return true;
					} else if (args[0].equalsIgnoreCase("reload")) {
						if (sender.hasPermission("PointShop.Reload")) {
							// Rereads config.yml from disk and drops any unsaved in-memory
							// changes, such as the Now.* values from a money purchase. messageFile
							// is not affected.
							reloadConfig();
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The config was reloaded");
						} else {
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + messageFile.getString("NoPermissions"));
						}
						return true;
					} else {
						// Unknown first argument. The usage is sent, but the method goes on to
						// return false.
						p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" <buy/list/reload>");
					}
				} else {
					p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/"+comd+" <buy/list/reload>");
				}
			}
		}
		
		return false;
	}

	
	/**
	 * Looks up PlayerPoints by name. If it is absent, this plugin disables itself and returns
	 * false so onEnable stops.
	 */
	private boolean playerPointshere(){
		Plugin PlayerPoints = this.getServer().getPluginManager().getPlugin("PlayerPoints");
		if (PlayerPoints == null){
			System.out.print("PlayerPoints not found, disabling " + this);
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		}else{
			System.out.print("[PointShop] PlayerPoints found.");
			return true;
		}
	}

	
	/**
	 * Reads Now.Price and Now.Player, which the caller must have set, and compares the price with
	 * Points.<name> in PlayerPoints' own config. It returns true when the balance is at least the
	 * price and changes nothing. For example, a balance of 150 against a price of 100 returns
	 * true. A player with no entry reads 0, so only a price of 0 or less passes.
	 */
	private boolean pointCheck() {
		Plugin PP = Bukkit.getPluginManager().getPlugin("PlayerPoints");
		int itemPrice = getConfig().getInt("Now.Price");
		String pname = getConfig().getString("Now.Player");
		// The lowercase step repeats the one the callers did, so the Points key is looked up in
		// lowercase either way.
		String pName = pname.toLowerCase();
		FileConfiguration psConf = PP.getConfig();
		int pPoints = psConf.getInt("Points." + pName);
		if (pPoints >= itemPrice) {
			int amount2 = (itemPrice * -1);
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Asks Bukkit's services manager for a registered Vault Economy provider. It returns whether
	 * the static economy field is non-null afterwards.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
	
	/**
	 * Same pattern as playerPointshere for Vault. A missing Vault disables this plugin and returns
	 * false.
	 */
	private boolean VaultCheck(){
		Plugin Vault = this.getServer().getPluginManager().getPlugin("Vault");
		if (Vault == null){
			System.out.print("Vault not found, disabling " + this);
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		}else{
			System.out.print("[PointShop] Vault found.");
			return true;
		}
	}

	/**
	 * Writes messageFile to messages.yml in the data folder. An IOException is printed and not
	 * rethrown, so callers cannot tell whether the save worked.
	 */
	public void saveYamls() {
	    try {
	        messageFile.save(message);
	        System.out.print("[PointShop]  Config saved!");
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	}
	
	
	/**
	 * Copies the stream into the file in chunks of up to 1024 bytes until read returns 0 or -1.
	 * Both streams are closed after the loop. Any exception is printed and not rethrown.
	 */
	public static void copy(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	

}
