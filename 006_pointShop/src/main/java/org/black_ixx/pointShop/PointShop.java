/*
 * Plugin entry point. onEnable seeds config defaults once, re-reads the config and requires
 * PlayerPoints. When Economy.Enabled is set it also requires Vault and keeps the Vault economy and
 * permission providers in static fields. It then passes itself to each command class's init and
 * registers the sign and TimePerm listeners. If a required plugin is missing, onEnable disables
 * itself and returns before any init or listener registration, although the command executors are
 * already set by then.
 */
package org.black_ixx.pointShop;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.pointShop.commands.Buy;
import org.black_ixx.pointShop.commands.Liste;
import org.black_ixx.pointShop.commands.Reload;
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
import org.black_ixx.pointShop.helper.PermAdd;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class PointShop extends JavaPlugin {
	
	/**
	 * This stays null when Economy.Enabled is false or no economy provider is registered, so every
	 * reader must allow for null. The same holds for perms.
	 */
	public static Economy economy = null;
	public static Permission perms = null;
	
	/**
	 * These arrays exist only as default values for the config keys below. Each name in the List
	 * arrays matches a section key defined there, for example "Heal" under Cmd.
	 */
	String[] liste = { "PointShop.buy.Points", "PointShop.buy.Money" };
	String[] Vipliste = { "Commandbin.god", "Commandbin.heal", "Commandbin.feed" };
	String[] cmdliste = { "Heal" };
	String[] itemliste = { "Name" };
	String[] ItemSetListe = { "Nether" };
	String[] permliste = { "BuyItem" };
	String[] permSetliste = { "Trade" };
	String[] Timepermliste = { "VipII" };
	String[] ItemSet_2 = { "112:20", "87:64", "113:15" };
	String[] CmdSetliste = { "Stupid" };
	String[] PCmdliste = { "Op" };
	String[] cmdsetliste = { "freeze %player%", "ban %player%", "mute %player%", "slay %player%" };
	/**
	 * This is a separate literal from Commander.comd and is used only in the List.Message default.
	 */
	String comd = "pshop";

	public void onDisable() {
		System.out.println(Strings.plugin() + " v1.9.3 is now disabled");
	}

	public void onEnable() {
		FileConfiguration config = this.getConfig();
		config.options().header(
				"List of buyable things and other configurable things");

		Commander commander = new Commander(this);
		this.getCommand("ps").setExecutor(commander);
		this.getCommand("pshop").setExecutor(commander);

		// A missing key reads as false, so on first start this block runs, writes DontAddDefaults:
		// true with all defaults, and saves. Later starts skip it, so entries a server owner
		// deletes are not restored.
		if (!getConfig().getBoolean("DontAddDefaults")) {

			config.addDefault("DontAddDefaults", true);
			
			config.addDefault("Sign.AutoPrice", true);
			config.addDefault("Sign.Text", "[PointShop]");

			config.addDefault("Economy.Enabled", true);	
			config.addDefault("Economy.Failed", "Action failed");
			config.addDefault("Economy.NotEnoughMoney", "You do not have enough Money");
			// These two rates are the exchange defaults, one point per unit of money and the
			// reverse.
			config.addDefault("Economy.MoneyForOnePoint", 1);
			config.addDefault("Economy.PointsForOneMoney", 1);
			
			config.addDefault("Item.Name.Price", 100);
			config.addDefault("Item.Name.ID", 278);
			config.addDefault("Item.Name.Amount", 1);

			config.addDefault("ItemSet.Nether.Items", ItemSet_2);
			config.addDefault("ItemSet.Nether.Price", 1000);
			config.addDefault("ItemSet.Nether.Message", "The nether is yours");

			config.addDefault("Cmd.Heal.Price", 100);
			config.addDefault("Cmd.Heal.Message", "Succesfully healed");
			config.addDefault("Cmd.Heal.Cmd", "heal %player%");

			config.addDefault("CmdSet.Stupid.Cmds", cmdsetliste);
			config.addDefault("CmdSet.Stupid.Price", 0);
			config.addDefault("CmdSet.Stupid.Message", "LOL YOU ARE STUPID xD");

			config.addDefault("DCmd.Op.Price", 10000);
			config.addDefault("DCmd.Op.Message1", "You are now OP for a day");
			config.addDefault("DCmd.Op.Message2", "You are no longer OP");
			config.addDefault("DCmd.Op.Cmd1", "op %player%");
			config.addDefault("DCmd.Op.Cmd2", "deop %player%");
			config.addDefault("DCmd.Op.Time", 86400);

			config.addDefault("Perm.BuyItem.PermissionsNode", "PointShop.buy.Item");
			config.addDefault("Perm.BuyItem.Price", 250);
			config.addDefault("Perm.BuyItem.Message", "Successfully bought the Permissions Node %PermissionsNode%");

			config.addDefault("PermSet.Trade.PermissionsNodes", liste);
			config.addDefault("PermSet.Trade.Price", 400);
			config.addDefault("PermSet.Trade.Message", "Successfully bought the Permissions Set %name% ");

			config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
			config.addDefault("TimePerm.VipII.Price", 5000);
			config.addDefault("TimePerm.VipII.Time", 604800);
			config.addDefault("TimePerm.VipII.Message", "You are now VipII for a week");
			// This message sits directly under TimePerm rather than under a named entry, so it is
			// shared by all timed permissions, and %name% is a placeholder.
			config.addDefault("TimePerm.Message", "Your TimePerm is out (%name%)");

			config.addDefault("List.Cmd", cmdliste);
			config.addDefault("List.Item", itemliste);
			config.addDefault("List.Perm", permliste);
			config.addDefault("List.PermSet", permSetliste);
			config.addDefault("List.TimePerm", Timepermliste);
			config.addDefault("List.DCmd", PCmdliste);
			config.addDefault("List.ItemSet", ItemSetListe);
			config.addDefault("List.CmdSet", CmdSetliste);

			// The text is built with the local comd, giving "/pshop list <...>".
			config.addDefault("List.Message", "/"+comd+" list <cmd/dcmd/cmdset/item/itemset/perm/permSet/timePerm>");

			// Without copyDefaults(true), saveConfig would not write the added defaults into the
			// file.
			config.options().copyDefaults(true);
			saveConfig();
		}

		// Re-reads the file from disk, so the getConfig calls below see the saved values,
		// including any the owner edited.
		this.reloadConfig();

		// PlayerPoints is mandatory, whatever the economy setting.
		if (playerPointshere() == false)
			return;

		if (getConfig().getBoolean("Economy.Enabled")) {

			// Vault is required only when the economy is enabled. A missing permission or economy
			// provider after that only logs a message, and enabling continues.
			if (VaultCheck() == false)
				return;

			if (!setupPermissions())
				System.out.print("[SEVERE] " + Strings.plugin()
						+ " Permissions plugin was not detected...");

			if (!setupEconomy())
				System.out.print("[SEVERE] " + Strings.plugin()
						+ " Economy plugin was not detected...");

		}

		// Each static init receives this instance. These calls come after the config is loaded and
		// the providers are looked up.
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
		
		PermAdd.init(this);
		
		this.getServer().getPluginManager()
				.registerEvents(new SignListener(this), this);
		this.getServer().getPluginManager()
				.registerEvents(new TimePermListener(this), this);

		System.out.println(Strings.plugin() + " v1.9.3 is now enabled");
	}

	/**
	 * Looks up PlayerPoints by plugin name. If it is absent, the plugin disables itself and
	 * returns false so onEnable can stop.
	 */
	private boolean playerPointshere() {
		Plugin playerpoints = getServer().getPluginManager().getPlugin(
				"PlayerPoints");
		if (playerpoints == null) {
			System.out.print("PlayerPoints not found, disabling " + this);
			getServer().getPluginManager().disablePlugin(this);
			return false;
		} else {
			System.out.print("[PointShop] PlayerPoints found.");
			return true;
		}
	}

	/**
	 * Asks the Bukkit services manager for a Vault Economy registration and stores its provider in
	 * the static field. The result is true whenever that field is non-null.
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
	 * Does the same as setupEconomy for the Vault Permission service, filling perms.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.permission.Permission.class);
		if (rsp != null) {
			perms = rsp.getProvider();
		}
		return (perms != null);
	}

	/**
	 * Looks up Vault by plugin name. If it is missing, the plugin disables itself and returns
	 * false, as playerPointshere does.
	 */
	private boolean VaultCheck() {
		Plugin VaultPlugin = getServer().getPluginManager().getPlugin("Vault");
		if (VaultPlugin == null) {
			System.out.print("Vault not found, disabling " + this);
			getServer().getPluginManager().disablePlugin(this);
			return false;
		} else {
			System.out.print("[PointShop] Vault found.");
			return true;
		}
	}

}
