/*
 * Bukkit plugin entry point. onEnable binds the command executor, seeds and saves default config
 * entries, then reloads the file. It requires the PlayerPoints plugin and, when Vault.Enabled is
 * set, Vault; if either is missing it disables itself and returns early. Otherwise it looks up
 * Vault's permission and economy services into the static perms and economy fields, hands this
 * instance to the static init methods of the command, helper and menu classes, and registers the
 * sign and time-permission listeners. The String arrays only seed list-valued defaults.
 */
package org.black_ixx.pointShop;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.pointShop.commands.Buy;
import org.black_ixx.pointShop.commands.Liste;
import org.black_ixx.pointShop.commands.Reload;
import org.black_ixx.pointShop.commands.Sell;
import org.black_ixx.pointShop.commands.buy.Cmd;
import org.black_ixx.pointShop.commands.buy.CmdSet;
import org.black_ixx.pointShop.commands.buy.DCmd;
import org.black_ixx.pointShop.commands.buy.Item;
import org.black_ixx.pointShop.commands.buy.ItemSet;
import org.black_ixx.pointShop.commands.buy.Money;
import org.black_ixx.pointShop.commands.buy.Perm;
import org.black_ixx.pointShop.commands.buy.PermSet;
import org.black_ixx.pointShop.commands.buy.Points;
import org.black_ixx.pointShop.commands.buy.TimePerm;
import org.black_ixx.pointShop.commands.sell.SellItem;
import org.black_ixx.pointShop.helper.PermAddPerm;
import org.black_ixx.pointShop.helper.PermAddPermSet;
import org.black_ixx.pointShop.helper.PermAddTimePerm;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PointShop extends JavaPlugin {

	/**
	 * Filled by setupEconomy from Vault's service registry. It stays null when Vault is disabled
	 * in the config, absent, or offers no economy provider, so readers must allow for null.
	 */
	public static Economy economy = null;
	/**
	 * Same lifecycle as economy, filled by setupPermissions.
	 */
	public static Permission perms = null;

	/**
	 * Default nodes for the PermSet named Trade.
	 */
	String[] liste = { "PointShop.buy.Points", "PointShop.buy.Money" };
	/**
	 * Default nodes for the TimePerm named VipII.
	 */
	String[] Vipliste = { "Commandbin.god", "Commandbin.heal",
			"Commandbin.feed" };
	/**
	 * Names seeded under List; for example, Heal pairs with the Cmd.Heal section written below.
	 */
	String[] cmdliste = { "Heal" };
	String[] itemliste = { "Name" };
	String[] sellItemliste = { "Diamond", "Wood" };
	String[] ItemSetListe = { "Nether" };
	String[] permliste = { "BuyItem" };
	String[] permSetliste = { "Trade" };
	String[] Timepermliste = { "VipII" };

	/**
	 * Default entries for ItemSet.Nether.
	 */
	String[] Netherliste = { "112:20", "87:64", "113:15" };
	String[] CmdSetliste = { "Stupid" };
	String[] PCmdliste = { "Op" };
	/**
	 * Default commands for CmdSet.Stupid.
	 */
	String[] cmdsetliste = { "freeze %player%", "ban %player%",
			"mute %player%", "slay %player%" };

	/**
	 * This class's own copy of the command name, used for registration and in the List.Message
	 * default.
	 */
	String comd = "pshop";

	public void onDisable() {
		System.out.println(Strings.plugin() + " v1.9.7 is now disabled");
	}

	public void onEnable() {
		

		FileConfiguration config = this.getConfig();
		config.options().header("List of buyable things and other configurable things");		

		//Register command pshop
		Commander commander = new Commander(this);
		// ps is bound only when the server knows that command; pshop is bound unconditionally.
		if (this.getCommand("ps") != null) { 
		this.getCommand("ps").setExecutor(commander);
		}
		this.getCommand(comd).setExecutor(commander);


		//Write the default config unless DontAddDefaults is set
		if (!(this.getConfig().getBoolean("DontAddDefaults"))) {

			// DontAddDefaults is itself seeded as true, so once the file is saved this whole block
			// is skipped on later starts. Setting it to false in the file makes the next start add
			// defaults again. copyDefaults fills only paths that are not already set, so values
			// edited in the file are kept.
			config.addDefault("DontAddDefaults", true);
			// Sign-----------------------------------------------------------
			config.addDefault("Sign.AutoPrice", true);
			config.addDefault("Sign.Text", "[PointShop]");
			// Vault-----------------------------------------------------------
			config.addDefault("Vault.Enabled", true);
			// Economy
			config.addDefault("Economy.Enabled", true);
			config.addDefault("Economy.Failed", "Action failed");
			config.addDefault("Economy.NotEnoughMoney",
					"You do not have enough Money");
			config.addDefault("Economy.MoneyForOnePoint", 1);
			config.addDefault("Economy.PointsForOneMoney", 1);

			// Sell Item
			config.addDefault("SellItem.Wood.Price", 250);
			config.addDefault("SellItem.Wood.ID", 5);
			config.addDefault("SellItem.Wood.Amount", 64);

			// Item---------------------------------------------------------
			config.addDefault("Item.Name.Price", 100);
			config.addDefault("Item.Name.ID", 278);
			config.addDefault("Item.Name.Amount", 1);
			// ItemSet------------------------------------------------------
			config.addDefault("ItemSet.Nether.Items", Netherliste);
			config.addDefault("ItemSet.Nether.Price", 1000);
			config.addDefault("ItemSet.Nether.Message", "The nether is yours");

			// Cmd-----------------------------------------------------------
			config.addDefault("Cmd.Heal.Price", 100);
			config.addDefault("Cmd.Heal.Message", "Succesfully healed");
			config.addDefault("Cmd.Heal.Cmd", "heal %player%");
			// CmdSet-----------------------------------------------------------
			config.addDefault("CmdSet.Stupid.Cmds", cmdsetliste);
			config.addDefault("CmdSet.Stupid.Price", 0);
			config.addDefault("CmdSet.Stupid.Message", "LOL YOU ARE STUPID xD");
			// PCmd--------------------------------------------------------------
			config.addDefault("DCmd.Op.Price", 10000);
			config.addDefault("DCmd.Op.Message1", "You are now OP for a day");
			config.addDefault("DCmd.Op.Message2", "You are no longer OP");
			config.addDefault("DCmd.Op.Cmd1", "op %player%");
			config.addDefault("DCmd.Op.Cmd2", "deop %player%");
			config.addDefault("DCmd.Op.Time", 86400);
			// Perm------------------------------------------------------------------------------------
			config.addDefault("Perm.BuyItem.PermissionsNode",
					"PointShop.buy.Item");
			config.addDefault("Perm.BuyItem.Price", 250);
			config.addDefault("Perm.BuyItem.Message",
					"Successfully bought the Permissions Node %PermissionsNode%");
			config.addDefault("Perm.BuyItem.GlobalPermission", true);
			// PermSet-----------------------------------------------------------------------------------
			config.addDefault("PermSet.Trade.PermissionsNodes", liste);
			config.addDefault("PermSet.Trade.Price", 400);
			config.addDefault("PermSet.Trade.Message",
					"Successfully bought the Permissions Set %name% ");
			config.addDefault("PermSet.Trade.GlobalPermission", true);
			// TimePerm---------------------------------------------------------------------------------
			config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
			config.addDefault("TimePerm.VipII.Price", 5000);
			config.addDefault("TimePerm.VipII.Time", 604800);
			config.addDefault("TimePerm.VipII.Message",
					"You are now VipII for a week");
			config.addDefault("TimePerm.VipII.GlobalPermission", true);
			config.addDefault("TimePerm.Message",
					"Your TimePerm is out (%name%)");
			// List--------------------------------------------------------------------------------------
			config.addDefault("List.Cmd", cmdliste);
			config.addDefault("List.DCmd", PCmdliste);
			config.addDefault("List.CmdSet", CmdSetliste);
			config.addDefault("List.Item", itemliste);
			config.addDefault("List.SellItem", sellItemliste);
			config.addDefault("List.ItemSet", ItemSetListe);
			config.addDefault("List.Perm", permliste);
			config.addDefault("List.PermSet", permSetliste);
			config.addDefault("List.TimePerm", Timepermliste);

			// Built from comd at enable time, so the stored usage text names pshop.
			config.addDefault("List.Message", "/" + comd
					+ " list <cmd/dcmd/cmdset/item/sellItem/itemset/perm/permSet/timePerm>");
			// Disable---------------------------------------------------------------------------------------------
			config.addDefault("Disable.Cmd", false);
			config.addDefault("Disable.CmdSet", false);
			config.addDefault("Disable.DCmd", false);
			config.addDefault("Disable.Item", false);
			config.addDefault("Disable.SellItem", false);
			config.addDefault("Disable.ItemSet", false);
			config.addDefault("Disable.Money", false);
			config.addDefault("Disable.Perm", false);
			config.addDefault("Disable.PermSet", false);
			config.addDefault("Disable.Points", false);
			config.addDefault("Disable.TimePerm", false);

			// Without copyDefaults(true), the addDefault values could still be read but saveConfig
			// would not write them to disk.
			config.options().copyDefaults(true);
			saveConfig();
		}

		// Re-reads the file, so the checks below see what is on disk, including any defaults just
		// saved.
		this.reloadConfig();

		// Without PlayerPoints the plugin disables itself and returns here, so none of the init
		// calls or listener registrations below run.
		if (playerPointshere() == false) {
			return;
		}

		if (this.getConfig().getBoolean("Vault.Enabled")) {
			// Vault is checked only when Vault.Enabled is true; a missing Vault also disables the
			// plugin and stops startup here.
			if (VaultCheck() == false) {
				return;
			}
			// A missing permission or economy provider is only reported; startup continues with
			// that static field left as it was.
			if (setupPermissions() == false) {
				System.out.print(Strings.plugin()
						+ " Permissions plugin was not detected...");
			}
			if (this.getConfig().getBoolean("Economy.Enabled")) {
				if (!setupEconomy()) {
					System.out
							.print("[PointShop] Economy plugin was not detected...");
				}
			}
		} else// If you are here, Vault is not enabled
		{
			// With Vault turned off in the config, setupEconomy is never called, so economy keeps
			// its earlier value (null on a first enable) even when Economy.Enabled is true; this
			// message is the only effect.
			if (this.getConfig().getBoolean("Economy.Enabled")) {
				System.out.print("[PointShop] You need Vault to use Economy");
			}
		}

		//Pass the plugin instance to the command and helper classes
		Reload.init(this);
		Buy.init(this);
		Liste.init(this);

		Cmd.init(this);
		CmdSet.init(this);
		DCmd.init(this);
		Item.init(this);
		ItemSet.init(this);
		Money.init(this);
		Perm.init(this);
		PermSet.init(this);
		Points.init(this);
		TimePerm.init(this);

		PermAddPerm.init(this);
		PermAddTimePerm.init(this);
		PermAddPermSet.init(this);

		Menu.init(this);
		Sell.init(this);
		SellItem.init(this);

		// Registering Listeners
		getServer().getPluginManager().registerEvents(new SignListener(this),
				this);
		// Both listeners get this instance; the sign listener reads Sign.Text and Sign.AutoPrice
		// from its config on each event.
		getServer().getPluginManager().registerEvents(
				new TimePermListener(this), this);

		System.out.println("[PointShop] v1.9.7 is now enabled");
	}

	private boolean playerPointshere() {
		// Only the plugin's presence is checked; the returned object is not kept.
		Plugin playerPointsPlugin = this.getServer().getPluginManager().getPlugin("PlayerPoints");
		if (playerPointsPlugin == null) {
			System.out.print("PlayerPoints not found, disabling " + this);
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		} else {
			System.out.print("[PointShop] PlayerPoints found.");
			return true;
		}
	}

	/**
	 * When no provider is registered, economy is not reassigned, so the result reflects whatever
	 * value the static field already held, which is null on a first enable.
	 */
	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}
		return (economy != null);
	}

	/**
	 * Same pattern as setupEconomy, applied to Vault's Permission service and the perms field.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<net.milkbowl.vault.permission.Permission> rsp = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.permission.Permission.class);
		if (rsp != null) {
			perms = rsp.getProvider();
		}
		return perms != null;
	}

	/**
	 * Mirrors playerPointshere for Vault: it logs, disables this plugin and returns false when
	 * Vault is not loaded.
	 */
	private boolean VaultCheck() {
		Plugin VaultPlugin = this.getServer().getPluginManager().getPlugin("Vault");
		if (VaultPlugin == null) {
			System.out.print("Vault not found, disabling " + this);
			this.getServer().getPluginManager().disablePlugin(this);
			return false;
		} else {
			System.out.print("[PointShop] Vault found.");
			return true;
		}
	}
}
