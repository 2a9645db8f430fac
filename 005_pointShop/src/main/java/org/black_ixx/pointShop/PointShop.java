/*
 * Sells things for PlayerPoints points through the in-game /ps command: items, console commands,
 * permission nodes, permission sets and timed permission sets. When the economy option is on, it
 * also swaps between points and Vault money. onEnable writes the default catalogue into config.yml
 * and checks for the PlayerPoints and Vault plugins before registering two listeners. Item,
 * command and permission purchases read their entry from this plugin's config and store the price
 * and buyer under "Now" in that same config. They then call pointCheck, which reads those values
 * back and compares them with the balance held in the PlayerPoints plugin's config. Points are
 * taken by having the console run "points give <name> -<price>", and permissions are granted
 * through console commands chosen by the Permissions.Plugin flags.
 */
package org.black_ixx.pointShop;

import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runtime state lives in the static economy handle and in the plugin's config. The "Now" and
 * "Time.Now" sections are written next to the catalogue, so saveConfig persists purchase records
 * together with the shop settings.
 */
public class PointShop extends JavaPlugin{

    /**
     * Vault economy provider, set by setupEconomy during onEnable. It stays null when
     * Economy.Enabled is false or no provider is registered; the money and points branches test it
     * for null before use.
     */
    public static Economy economy = null;
    
    /**
     * Default node list for the sample permission set "Trade". It is passed to addDefault, so it
     * reaches config.yml only where that path is absent.
     */
    String[] liste = {"PointShop.buy.Points" , "PointShop.buy.Money"};
    /**
     * Default nodes for the sample timed set "VipII"; they are granted together and stored with an
     * end time when bought.
     */
    String[] Vipliste = {"Commandbin.god" , "Commandbin.heal" , "Commandbin.feed"};
    /**
     * The five single-entry arrays seed the List.* sections that "/ps list <type>" prints. These
     * lists are only shown to players; buying looks up the typed name directly under the catalogue
     * sections, so list entries and catalogue keys are kept in step by hand.
     */
    String[] cmdliste = {"Heal"};
    String[] itemliste = {"Name"};
    String[] permliste = {"BuyItem"};
    String[] permSetliste = {"Trade"};
    String[] Timepermliste = {"VipII"};
    
    
    /**
     * Command name matched in onCommand and echoed in every usage message; changing it changes
     * both the name matched and the usage text.
     */
    String comd = "ps";
    
    public void onDisable() {
        System.out.println("[PointShop] v1.4 is now disabled");
    }

    /**
     * Seeds config defaults, saves them, then checks dependencies. Each failed check returns
     * early, so the two listeners are registered only when every required plugin and provider was
     * found.
     */
    public void onEnable() {
        FileConfiguration config = getConfig();
        config.options().header("List of buyable things and other configurable things");
        	
        // The addDefault calls below take effect in the file only through copyDefaults(true) plus
        // saveConfig; values a server owner already set in config.yml are kept.
        config.addDefault("Sign.Text", "[PointShop]");
        config.addDefault("Economy.Enabled", true);
        config.addDefault("Permissions.Plugin.PermissionsBukkit", true);
        config.addDefault("Permissions.Plugin.Pex", false);
        config.addDefault("Economy.Failed", "Action failed");
        config.addDefault("Economy.NotEnoughMoney", "You do not have enough Money");
        // Exchange rates read as doubles by the money and points branches. MoneyForOnePoint
        // divides the money asked for, PointsForOneMoney divides the points asked for, and both
        // results are rounded up.
        config.addDefault("Economy.MoneyForOnePoint", 1);
        config.addDefault("Economy.PointsForOneMoney", 1);
        
        // Sample item entry. The ID key serves as the existence test in the item branch, so an
        // entry without ID is reported as not found even if Price and Amount exist.
        config.addDefault("Item.Name.Price", 100);
        config.addDefault("Item.Name.ID", 278);
        config.addDefault("Item.Name.Amount", 1);
        
        // In the Cmd template, %player% is replaced with the buyer's name in its original case
        // before the console runs it, so the default runs "heal <name>".
        config.addDefault("Cmd.Heal.Price", 100);
        config.addDefault("Cmd.Heal.Message", "Succesfully healed");
        config.addDefault("Cmd.Heal.Cmd", "heal %player%");
        
        // PermissionsNode is both the existence test and the node granted; %PermissionsNode% in
        // Message is replaced by it.
        config.addDefault("Perm.BuyItem.PermissionsNode", "PointShop.buy.Item");
        config.addDefault("Perm.BuyItem.Price", 250);
        config.addDefault("Perm.BuyItem.Message", "Successfully bought the Permissions Node %PermissionsNode%");
        
        // Stored as a list, because the permSet and timePerm branches use getList on
        // PermissionsNodes as their existence test.
        config.addDefault("PermSet.Trade.PermissionsNodes", liste);
        config.addDefault("PermSet.Trade.Price", 400);
        config.addDefault("PermSet.Trade.Message", "Successfully bought the Permissions Set %name% ");
        
        config.addDefault("TimePerm.VipII.PermissionsNodes", Vipliste);
        config.addDefault("TimePerm.VipII.Price", 5000);
        // Duration in seconds. The timePerm branch multiplies it by 1000 and adds it to the
        // purchase time in milliseconds, so 604800 puts the end 604,800,000 ms (seven days) later.
        config.addDefault("TimePerm.VipII.Time", 604800);
        config.addDefault("TimePerm.VipII.Message", "You are now VipII for a week");
        
        config.addDefault("List.Cmd", cmdliste);
        config.addDefault("List.Item", itemliste);
        config.addDefault("List.Perm", permliste);
        config.addDefault("List.PermSet", permSetliste);
        config.addDefault("List.TimePerm", Timepermliste);
        // Usage text shown by "/ps list" when it is given no type or more than one word.
        config.addDefault("List.Message", "/" + comd + " <cmd/item/perm/permSet/timePerm>");
        
        // Without this, getConfig would still return the defaults on read, but saveConfig would
        // not write them into config.yml.
        config.options().copyDefaults(true);
        {
        	// Saving before the dependency checks means config.yml is written even when the plugin
        	// then disables itself.
        	saveConfig();
        	
            // A missing PlayerPoints plugin disables this plugin inside playerPointshere; the
            // return stops listener registration.
            if (!playerPointshere()) {
                return;
              }
        }
        {
            // Vault is needed only with the economy option on; otherwise both checks are skipped
            // and economy stays null.
            if (getConfig().getBoolean("Economy.Enabled")) {
                    if (!VaultCheck()) {
                        return;
                      }
                      
                      // A failed provider lookup returns before the listeners are registered.
                      // Unlike the two checks above, it leaves the plugin enabled.
                      if (!setupEconomy()) {
                          return;
                        }
            }
             
              }
        
        // Both listeners receive this plugin instance; they are registered only after all the
        // checks above passed.
        getServer().getPluginManager().registerEvents(new SignListener(this), this);
        getServer().getPluginManager().registerEvents(new TimePermListener(this), this);
        System.out.println("[PointShop] v1.4 is now enabled");
        
        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
        FileConfiguration ma = main.getConfig();
        
        
    }
   
    /**
     * Single dispatcher for /ps. It checks the sender type and command name, then walks nested ifs
     * over args[0] ("buy" or "list") and args[1] (the purchase type). Each handled purchase type
     * ends with return true. Paths that fall through, such as "/ps buy" alone or an unknown list
     * type, reach the final return false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
    	// Console senders get a log line and true, so Bukkit prints no usage text; every later
    	// branch can safely cast to Player.
    	if (!(sender instanceof Player)) {
    		System.out.print("[PointShop] This is an ingame-command!");
    		return true;
    	}
    	Player p = (Player) sender;
    	// Compared case-insensitively, so "/PS" also matches; any other command routed here falls
    	// to return false.
    	if (cmd.getName().equalsIgnoreCase(comd)){ 
    		if(args.length > 0){
                if(args[0].equalsIgnoreCase("buy")){
                    // With only "buy", the matching else prints the buy usage. Each type branch
                    // below needs exactly three arguments: "buy <type> <name>".
                    if (args.length != 1){
                        if(args[1].equalsIgnoreCase("item")){
                            // Each type branch checks its own PointShop.buy.<type> node before
                            // counting arguments, so a sender without the node gets the refusal
                            // even for malformed input.
                            if (sender.hasPermission("PointShop.buy.Item")){
                                if (args.length == 3){
                                    String thing = args[2];
                                    
                                    FileConfiguration sConf = this.getConfig( );
                                    
                                    
                                    // For the numeric ID, getString returns its text form, and it
                                    // returns null when the path is absent. This is purely an
                                    // existence test on the name as typed, and the config keys are
                                    // case-sensitive.
                                    if(sConf.getString("Item." + thing + ".ID") != null){
                                        // getInt returns 0 for a missing Price, so an entry
                                        // without one costs nothing.
                                        int itemPrice = this.getConfig().getInt("Item." + thing + ".Price");
                                        int itemID = this.getConfig().getInt("Item." + thing + ".ID");
                                        int itemAmount = this.getConfig().getInt("Item." + thing + ".Amount");
                                        
                                        
                                        // Price and buyer go through the config because pointCheck
                                        // takes no arguments and reads them back; saveConfig also
                                        // writes them to disk. Both must be set before pointCheck,
                                        // which calls toLowerCase on Now.Player and would throw if
                                        // it were null.
                                        this.getConfig().set("Now.Price", itemPrice);
                                        this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                        this.saveConfig();
                                        
                                        if (! pointCheck()) {
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                            return true;
                                        }
                                            
                                            
                                            // What does not fit is dropped at the player's feet.
                                            for (ItemStack rest : p.getInventory().addItem(new ItemStack(itemID, itemAmount)).values())
                                                p.getWorld().dropItem(p.getLocation(), rest);
                                            
                                            // Lower-cased, matching how PlayerPoints balances are
                                            // looked up in pointCheck.
                                            String pName = p.getName().toLowerCase();
                                            
                                            Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                            FileConfiguration ma = main.getConfig();
                                            
                                            int currentPoints = ma.getInt("Points." + pName);
                                            // Points are deducted by having the console run the
                                            // PlayerPoints command with a negative amount. A price
                                            // of 100 sends "points give <name> -100". This happens
                                            // after the items are handed out.
                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                    "points give " + pName + " -" + itemPrice);
                                            
                                            
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " was bought for "
                                                                + ChatColor.GREEN + itemPrice + ChatColor.BLUE + " Points");
                                        
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Item " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy item <name>");
                                }
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                            }
                            return true;
                        }
                        if(args[1].equalsIgnoreCase("cmd")){
                            if (sender.hasPermission("PointShop.buy.Cmd")){
                                if (args.length == 3){
                                    String thing = args[2];
                                    
                                    FileConfiguration sConf = this.getConfig( );
                                    
                                    
                                    // For commands, the existence test is the Cmd template itself.
                                    if(sConf.getString("Cmd." + thing + ".Cmd") != null){
                                        int actionPrice = this.getConfig().getInt("Cmd." + thing + ".Price");
                                        
                                        
                                        this.getConfig().set("Now.Price", actionPrice);
                                        this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                        this.saveConfig();
                                        
                                        if (! pointCheck()) {
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                            return true;
                                        }
                                        
                                        String pName = p.getName().toLowerCase();
                                      
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                        
                                        // The template comes from the config, so the catalogue
                                        // decides what the console runs; the player only picks the
                                        // entry name.
                                        String command2 = sConf.getString("Cmd." + thing + ".Cmd");
                                        
                                        // The command gets the exact-case name, while the points
                                        // deduction below uses the lower-case name.
                                        String command = command2.replace("%player%", p.getName());
                                        
                                        // The bought command runs before points are taken. Both
                                        // run as the console, so they execute with console rights
                                        // rather than the buyer's.
                                        this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                command);
                                        
                                        this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "points give " + pName + " -" + actionPrice);
                                        
                                        
                                        
                                        // Unlike the Perm and PermSet messages, no placeholder is
                                        // replaced in this one.
                                        String text = this.getConfig().getString("Cmd." + thing + ".Message");
                                        

                                        
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
                                        
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Action " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy cmd <name>");
                                }
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                            }
                            return true;
                        }
                        if(args[1].equalsIgnoreCase("perm")){
                            if (sender.hasPermission("PointShop.buy.Perm")){
                                if (args.length == 3){
                                    String thing = args[2];

                                    
                                    FileConfiguration sConf = this.getConfig( );
                                    
                                    
                                    if(sConf.getString("Perm." + thing + ".PermissionsNode") != null){
                                        
                                        String permNode = this.getConfig().getString("Perm." + thing + ".PermissionsNode");
                                    
                                        // Refuses when the buyer already holds the node, before
                                        // the price is read, so no points change. hasPermission
                                        // reports the node as the server currently sees it,
                                        // whatever granted it.
                                        if(p.hasPermission(permNode) != true){
                                            int actionPrice = this.getConfig().getInt("Perm." + thing + ".Price");
                                            
                                            
                                            this.getConfig().set("Now.Price", actionPrice);
                                            this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                            this.saveConfig();
                                            
                                            if (! pointCheck()) {
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                                return true;
                                            }
                                            
                                        String pName = p.getName().toLowerCase();
                                        
                                        
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                        
                                        
                                        String permN = sConf.getString("Perm." + thing + ".PermissionsNode");
                                        
                                        // Each permissions-plugin flag is checked separately, so
                                        // with both true the node is added through both plugins'
                                        // console commands.
                                        if(this.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit") == true){
                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "Permissions player setperm " + pName + " " + permN);
                                        }
                                        
                                        if(this.getConfig().getBoolean("Permissions.Plugin.Pex") == true){
                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "pex user " + pName + " add " + permN);
                                        }

                                        
                                        this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "points give " + pName + " -" + actionPrice);
                                        
                                        
                                        
                                        String text2 = this.getConfig().getString("Perm." + thing + ".Message");
                                        

                                        // With the defaults, the message becomes "Successfully
                                        // bought the Permissions Node PointShop.buy.Item".
                                        String text = text2.replace("%PermissionsNode%", permN);
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
                                        }else{
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You have already this Permissions");
                                            return true;
                                        }
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Permissions " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy perm <name>");
                                }
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                            }
                            return true;
                        }
                        // Compared case-insensitively, so "permset" also works.
                        if(args[1].equalsIgnoreCase("permSet")){
                            if (sender.hasPermission("PointShop.buy.PermSet")){
                                if (args.length == 3){
                                    String thing = args[2];
                                    
                                    FileConfiguration sConf = this.getConfig( );
                                    
                                    
                                    // getList returns null for a scalar value as well as for a
                                    // missing path, so a single string under PermissionsNodes
                                    // counts as not found.
                                    if(sConf.getList("PermSet." + thing + ".PermissionsNodes") != null){
                                        
                                        // Entries are expected to be strings; the for-each below
                                        // treats each one as a String.
                                        List<String> list = (List<String>) this.getConfig().getList("PermSet." + thing + ".PermissionsNodes");
                                        
                                        int actionPrice = this.getConfig().getInt("PermSet." + thing + ".Price");
                                        
                                        
                                        this.getConfig().set("Now.Price", actionPrice);
                                        this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                        this.saveConfig();
                                        
                                        if (! pointCheck()) {
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                            return true;
                                        }
                                        
                                        String pName = p.getName().toLowerCase();
                                        
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                        
                                        
                                        
                                      
                                        
                                        // One console command is sent per node and per enabled
                                        // plugin, so a three-node set with both flags on sends six
                                        // commands. The PermissionsBukkit form appends " true"
                                        // here.
                                        for(String strInList : list){
                                            if(this.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit") == true){
                                                this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "Permissions player setperm " + pName + " " + strInList + " true");
                                            }
                                            
                                            if(this.getConfig().getBoolean("Permissions.Plugin.Pex") == true){
                                                this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "pex user " + pName + " add " + strInList);
                                            }
                                        }
                                        
                                        this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                "points give " + pName + " -" + actionPrice);
                                        
                                        
                                        
                                        String text = this.getConfig().getString("PermSet." + thing + ".Message");
                                        

                                        
                                        // %name% becomes the set name as typed, so "Trade" gives
                                        // "Successfully bought the Permissions Set Trade ".
                                        text = text.replace("%name%", thing);
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
                                        
                                        
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The PermissionsSet " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy permSet <name>");
                                }
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                            }
                            return true;
                        }
                        if(args[1].equalsIgnoreCase("timePerm")){
                            // The node checked here is "PointShop.buy.timePerm", with a lower-case
                            // t.
                            if (sender.hasPermission("PointShop.buy.timePerm")){
                                if (args.length == 3){
                                    String thing = args[2];
                                    
                                    FileConfiguration sConf = this.getConfig( );
                                    
                                    
                                    if(sConf.getList("TimePerm." + thing + ".PermissionsNodes") != null){
                                        
                                        List<String> list = (List<String>) this.getConfig().getList("TimePerm." + thing + ".PermissionsNodes");
                                        
                                        int actionPrice = this.getConfig().getInt("TimePerm." + thing + ".Price");
                                        
                                        
                                        this.getConfig().set("Now.Price", actionPrice);
                                        this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                        this.saveConfig();
                                        
                                        if (! pointCheck()) {
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                            return true;
                                        }
                                        
                                        String pName = p.getName().toLowerCase();
                                        
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                        
                                        // Time.Now.<name> is keyed by the exact-case name. A
                                        // present Bought entry blocks any further timed purchase,
                                        // whichever set it came from. This check comes after
                                        // pointCheck, so a buyer short of points sees that message
                                        // first.
                                        if (this.getConfig().getString("Time.Now." + p.getName() + ".Bought") == null){
                                            // Purchase time in epoch milliseconds, stored with the
                                            // node list so the record holds start, nodes and end
                                            // together.
                                            Long kaufZeit = System.currentTimeMillis();
                                            this.getConfig().set("Time.Now." + p.getName() + ".Bought", kaufZeit);
                                            this.getConfig().set("Time.Now." + p.getName() + ".Permissions", list);
                                            
                                            Long endTime = this.getConfig().getLong("TimePerm." + thing + ".Time");
                                            
                                            
                                            // End is the purchase time plus seconds times 1000.
                                            // With Time 3600 and a purchase at t ms, End is t +
                                            // 3,600,000. getLong returns 0 for a missing Time,
                                            // which makes End equal Bought.
                                            this.getConfig().set("Time.Now." + p.getName() + ".End", kaufZeit + (endTime * 1000));
                                            
                                            // The record is saved before the grant commands and
                                            // the deduction run.
                                            this.saveConfig();
                                            for(String strInList : list){
                                                if(this.getConfig().getBoolean("Permissions.Plugin.PermissionsBukkit") == true){
                                                    this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                    "Permissions player setperm " + pName + " " + strInList + " true");
                                                }
                                                
                                                if(this.getConfig().getBoolean("Permissions.Plugin.Pex") == true){
                                                    this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                    "pex user " + pName + " add " + strInList);
                                                }
                                            }
                                            
                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                    "points give " + pName + " -" + actionPrice);
                                            
                                            
                                            
                                            String text = this.getConfig().getString("TimePerm." + thing + ".Message");
                                            

                                            
                                            text = text.replace("%name%", thing);
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + text);
                                            
                                        }else{
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You already have a TimePerm");
                                            return true;
                                        }
                                        
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The TimePerm " + ChatColor.GREEN + thing + ChatColor.BLUE + " could not be found");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy timePerm <name>");
                                }
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                            }
                            return true;
                        }
                        
                        
                        // Money and points exchange exist only with the economy option on. When it
                        // is off, an unmatched type skips this block, prints nothing, and the
                        // method ends at return false.
                        if(getConfig().getBoolean("Economy.Enabled")){
                            
                            if(args[1].equalsIgnoreCase("money")){
                                if (sender.hasPermission("PointShop.buy.Money")){
                                    if (args.length == 3){
                                        String thing = args[2];
                                        
                                        double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
                                        double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");
                                        
                                        String pName = p.getName().toLowerCase();
                                        
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                       
                                        
                                        try{
                                            // parseInt rejects decimals and values beyond int
                                            // range, such as "1.5" or "3000000000"; both get the
                                            // "is not an integer" reply.
                                            int intanzahl = Integer.parseInt(thing);
                                            
                                            if (intanzahl < 1){
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not a positive integer");
                                                return true;
                                            }

                                            // An int divided by a double gives a double, which is
                                            // then rounded up. 250 money at MoneyForOnePoint 3 is
                                            // 83.33, so it costs 84 points; at rate 1 the cost
                                            // equals the amount.
                                            double noetigePoints1 = (intanzahl / mFORp);
                                            double noetigePoints2 = StrictMath.ceil(noetigePoints1);
                                            int noetigePoints = (int)noetigePoints2;
                                            

                                            
                                            // Not saved here. pointCheck reads the in-memory
                                            // config returned by getConfig, so the values are
                                            // visible without saveConfig.
                                            this.getConfig().set("Now.Price", noetigePoints);
                                            this.getConfig().set("Now.Player", p.getName().toLowerCase());
                                            
                                            if (pointCheck()){
                                                        // Points are taken only when a Vault account exists.
                                                        // If pointCheck passed but there is no account, the
                                                        // player gets Economy.Failed and keeps the points.
                                                        if (economy != null && economy.hasAccount(p.getName())){                
                                                            this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                                    "points give " + pName + " -" + noetigePoints);
                                                            // The amount asked for is deposited, not the number
                                                            // of points spent.
                                                            economy.depositPlayer(p.getName(), intanzahl);
                                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You succesfully bought Money (" + ChatColor.GREEN + intanzahl + ChatColor.BLUE + ") with Points (" + ChatColor.GREEN + noetigePoints + ChatColor.BLUE + ")");
                                                        }else{
                                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + this.getConfig().getString("Economy.Failed"));
                                                        }
                                            }else{
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
                                            }
                                            
                                            
                                            
                                        }catch(NumberFormatException notnumber){
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not an integer");
                                        }
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy money <amount>");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                                }
                                return true;
                            }
                            if(args[1].equalsIgnoreCase("points")){
                                if (sender.hasPermission("PointShop.buy.Points")){
                                    if (args.length == 3){
                                        String thing = args[2];
                                        
                                        double mFORp = getConfig().getDouble("Economy.MoneyForOnePoint");
                                        double pFORm = getConfig().getDouble("Economy.PointsForOneMoney");
                                        
                                        String pName = p.getName().toLowerCase();
                                        
                                        
                                        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
                                        FileConfiguration ma = main.getConfig();
                                        
                                        
                                        int currentPoints = ma.getInt("Points." + pName);
                                      
                                        
                                        try{
                                            int eingegebenInt = Integer.parseInt(thing);
                                            
                                            if (eingegebenInt < 1){
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not a positive integer");
                                                return true;
                                            }
                                        
                                            // For example, 10 points at PointsForOneMoney 4 cost
                                            // 2.5, rounded up to 3 money.
                                            double gebrauchtesGeld = (eingegebenInt / pFORm);
                                            double gebrauchtesGeldGerundet = StrictMath.ceil(gebrauchtesGeld);
                                            int noetigeMoney = (int)gebrauchtesGeldGerundet;
                                            
                                            // Unlike the money branch, this one checks the Vault
                                            // balance itself instead of calling pointCheck,
                                            // because money rather than points is spent.
                                            if (economy != null && economy.hasAccount(p.getName())){
                                                double geld = economy.getBalance(p.getName());
                                                
                                            // Compared against the rounded-up cost, so needing 3
                                            // money with a balance of 2.9 fails.
                                            if (geld >= noetigeMoney){
                                                
                                                // The balance check just above keeps the result at
                                                // zero or more.
                                                economy.withdrawPlayer(p.getName(), noetigeMoney);
                                                // Adds points through the same console command with
                                                // a positive amount, after the money has been
                                                // withdrawn.
                                                this.getServer().dispatchCommand(this.getServer().getConsoleSender(),
                                                    "Points give " + pName + " " + eingegebenInt);
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You succesfully bought Points (" + ChatColor.GREEN + eingegebenInt + ChatColor.BLUE + ") with Money (" + ChatColor.GREEN + noetigeMoney + ChatColor.BLUE + ")");
                                                
                                            }else{
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + this.getConfig().getString("Economy.NotEnoughMoney"));
                                            }
                                        
                                            }else{
                                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + this.getConfig().getString("Economy.Failed"));
                                            }
                                            
                                            
                                            
                                        }catch(NumberFormatException notnumber){
                                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.GREEN + thing + ChatColor.BLUE + " is not an integer");
                                        }
                                    }else{
                                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy points <amount>");
                                    }
                                }else{
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                                }
                                return true;
                            }
                            // Reached when the type matches none of the branches above; shows the
                            // usage list that includes money and points.
                            if(getConfig().getBoolean("Economy.Enabled")){
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy <cmd/item/money/points/perm/permSet/timePerm>");
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy <cmd/item/perm/permSet/timePerm>");
                            }
                        }
                        }else{
                            // "/ps buy" with nothing else lands here; the usage shown depends on
                            // the economy flag.
                            if(getConfig().getBoolean("Economy.Enabled")){
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy <cmd/item/money/points/perm/permSet/timePerm>");
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " buy <cmd/item/perm/permSet/timePerm>");
                            }
                        }
                    }
                // Buy paths that did not return fall through to this test; it matches only when
                // args[0] is "list".
                if(args[0].equalsIgnoreCase("list")){
                    if(sender.hasPermission("PointShop.list")){
                        if(args.length == 2){
                            
                            // Tracing "TIMEPERM": it lowers to "timeperm", the "perm" step gives
                            // "timePerm", and the last step gives "TimePerm", so List.TimePerm is
                            // read. "permset" ends as "PermSet", and "cmd" becomes "Cmd".
                            String liste1 = args[1];
                            
                            // the "perm" step has already capitalised the P of "permset" and "timeperm"
                            String liste2 = liste1.toLowerCase();
                            String liste3 = liste2.replace("cmd", "Cmd");
                            String liste4 = liste3.replace("item", "Item");
                            String liste5 = liste4.replace("perm", "Perm");
                            String liste6 = liste5.replace("Permset", "PermSet");
                            String liste7 = liste6.replace("timePerm", "TimePerm");
                            
                            String liste = liste7;
                            
                            // Unknown names and non-list values both make getList return null.
                            // They get the not-found reply, after which the method falls through
                            // to return false.
                            if(this.getConfig().getList("List." + liste) != null){
                                List<String> list = (List<String>) this.getConfig().getList("List." + liste);
                                
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + liste + "-List:");
                                
                                for(String gelistet : list){
                                    p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + " -" + gelistet);
                                }
                                return true;
                            }else{
                                p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The list " + ChatColor.GREEN + liste + " could not be found!");
                            }
                            
                        }else{
                            p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + this.getConfig().getString("List.Message"));
                        }
                    }else{
                        p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
                    }
                }
    			}else{
    				// Reached when /ps is given no arguments at all.
    				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/" + comd + " <buy/list>");
    			}
    		}
    	
    // Returning false makes Bukkit show the command's registered usage text.
    return false;
    }
    /**
     * Looks up PlayerPoints by name only to test that it is present; when it is absent, this
     * disables the plugin and returns false so onEnable stops. Balances are read later from that
     * plugin's config.
     */
    private boolean playerPointshere() {
        Plugin playerPointsPlugin = getServer().getPluginManager().getPlugin("PlayerPoints");
        if (playerPointsPlugin == null) {
          System.out.print("PlayerPoints not found, disabling " + this);
          getServer().getPluginManager().disablePlugin(this);
          return false;
        }
        System.out.print("[PointShop] PlayerPoints found.");
        return true;
    }
    
      /**
       * Reads the price and lower-cased buyer from Now.Price and Now.Player, which the caller
       * sets, and compares them with "Points.<name>" in the PlayerPoints config. A player without
       * an entry reads as 0, so any positive price fails and a price of 0 passes. An equal balance
       * passes: 100 points against a price of 100 returns true. It changes no balance; callers
       * deduct afterwards.
       */
      private boolean pointCheck() {


        int itemPrice = this.getConfig().getInt("Now.Price");
        
        String pname = this.getConfig().getString("Now.Player").toLowerCase();
        
        Plugin main = Bukkit.getPluginManager().getPlugin("PlayerPoints");
        FileConfiguration ma = main.getConfig();
        
        
        int pPoints = ma.getInt("Points." + pname);
        
        if (pPoints >= itemPrice){
            int amount = itemPrice * -1;
            return true;
        }else{
            return false;
        }
        
      }
      /**
       * Asks Bukkit's services manager for the Vault Economy registration, stores its provider in
       * the static field, and returns whether a provider was found.
       */
      private boolean setupEconomy()
      {
          RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
          if (economyProvider != null) {
              economy = (Economy)economyProvider.getProvider();
          }
      
          return economy != null;
      }
      
      /**
       * Presence check for Vault that mirrors playerPointshere: it disables this plugin and
       * returns false when Vault is absent.
       */
      private boolean VaultCheck() {
          Plugin VaultPlugin = getServer().getPluginManager().getPlugin("Vault");
          if (VaultPlugin == null) {
            System.out.print("Vault not found, disabling " + this);
            getServer().getPluginManager().disablePlugin(this);
            return false;
          }
          System.out.print("[CommandRank] Vault found.");
          return true;
      }
}
