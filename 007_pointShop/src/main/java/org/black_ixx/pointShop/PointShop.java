/*
 * A Bukkit plugin that sells configured items and console commands for points held in the
 * PlayerPoints plugin's config. On enable it writes sample Item and Cmd entries into its own
 * config and stops early if PlayerPoints is not loaded. A /ps buy request stores the price and the
 * lowercased player name under Now.* in this plugin's config and saves it. pointCheck then reads
 * those keys back and compares them with PlayerPoints' Points.<name> value. On success the goods
 * are granted first, and the points are then taken by a console command that gives a negative
 * amount.
 */
package org.black_ixx.pointShop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class PointShop extends JavaPlugin{
	
	@Override
	public void onDisable() {
		System.out.println("[PointShop] v0.4 is now disabled");
	}
	@Override
	public void onEnable() {
		FileConfiguration config = getConfig();
		config.options().header("List of buyable things");
		// The defaults show the two entry shapes: Item.<name> with Price, ID and Amount, and
		// Cmd.<name> with Price, Message and Cmd, where %player% in Cmd is replaced by the buyer's
		// name.
		config.addDefault("Item.Name.Price", 100);
		config.addDefault("Item.Name.ID", 278);
		config.addDefault("Item.Name.Amount", 1);
		config.addDefault("Cmd.Heal.Price", 100);
		config.addDefault("Cmd.Heal.Message", "Succesfully healed");
		config.addDefault("Cmd.Heal.Cmd", "heal %player%");
		// Keys missing from the file are filled from the defaults and existing values are kept, so
		// saveConfig writes the sample entries out without overwriting an owner's edits.
		config.options().copyDefaults(true);
		saveConfig();
		// When PlayerPoints is absent, playerPointshere has already disabled this plugin, so
		// enabling stops here.
		if(playerPointshere() == false) {
			return;
		} else {
		System.out.println("[PointShop] v0.4 is now enabled");
		}
		Plugin plugi = Bukkit.getPluginManager().getPlugin("PlayerPoints");
		plugi.getConfig();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console senders get a log line and true, so Bukkit prints no usage text for them.
		if(!(sender instanceof Player)) {
			System.out.print("[PointShop] This is an ingame-command!");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("ps")){
			if(args.length > 0){
				if (args[0].equalsIgnoreCase("buy") ){
					if(args.length != 1){
						if (args[1].equalsIgnoreCase("item") ){
							if(sender.hasPermission("PointShop.buy.Item")){
								if(args.length == 3){						//Check, if 3 arguments were given
									String name = args[2];					//Get the name of item in file
									FileConfiguration sConf = this.getConfig();			//Get the config from the file
									// An item counts as existing only if its ID key is set; a
									// missing Price or Amount is read by getInt as 0.
									if(sConf.getString("Item." + name + ".ID") != null){		//Check if the given item exists
											int price1 = this.getConfig().getInt("Item." + name + ".Price");
											int itemID = this.getConfig().getInt("Item." + name + ".ID");		//get the information from the specific item
											int amount1 = this.getConfig().getInt("Item." + name + ".Amount");
											// pointCheck takes its inputs from these config keys,
											// not from arguments, so they must be set before the
											// call; for example, an entry priced 100 stores
											// Now.Price as 100.
											this.getConfig().set("Now.Price", price1);         //save the globalvariables, which are needed in the function pointCheck
											this.getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											if(pointCheck() == true){
												// What does not fit is dropped at the player's feet.
												for(ItemStack rest : p.getInventory().addItem(new ItemStack[] {new ItemStack(itemID, amount1)}).values())
													p.getWorld().dropItem(p.getLocation(), rest);
												String pName = p.getName().toLowerCase();
												Plugin plugi = Bukkit.getPluginManager().getPlugin("PlayerPoints");
												int PPoints = plugi.getConfig().getInt("Points." + pName);
												// Points are removed by giving a negative amount, so
												// a price of 100 dispatches "points give <lowercased
												// name> -100" as the console.
												this.getServer().dispatchCommand(this.getServer().getConsoleSender(),"points give " +pName +" -" +price1);
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE +"The Item " + ChatColor.GREEN + name + ChatColor.BLUE + " was bought for " + ChatColor.GREEN + price1 + ChatColor.BLUE + " Points");
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
											} 
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Item " + ChatColor.GREEN + name + ChatColor.BLUE + " could not be found");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps buy item <name>");
								}
							} else {
								p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
							}
						// Returning here keeps the item branch from falling into the cmd check;
						// any other second word reaches the usage reply below.
						return true;
						}if(args[1].equalsIgnoreCase("cmd") ){
							if(sender.hasPermission("PointShop.buy.Cmd")){
								if(args.length == 3){
									String name = args[2];
									FileConfiguration sConf = this.getConfig();
									// An action exists only if its Cmd key is set, and a missing
									// Price is read as 0.
									if(sConf.getString("Cmd." + name + ".Cmd") != null){	//Check, if the action exists
											//Get all needed information
											int price = this.getConfig().getInt("Cmd." + name + ".Price");
											this.getConfig().set("Now.Price", price);
											this.getConfig().set("Now.Player", p.getName().toLowerCase());
											saveConfig();
											if(pointCheck() == true){
											String pName = p.getName().toLowerCase();
											Plugin plugi = Bukkit.getPluginManager().getPlugin("PlayerPoints");
											int PPoints = plugi.getConfig().getInt("Points." + pName);
											String command = sConf.getString("Cmd." + name + ".Cmd");
											// %player% gets the name in its original case, while
											// the points command below uses the lowercased name.
											String command2 = command.replace("%player%", p.getName());
											// The bought command runs as the console, before the
											// points are deducted.
											this.getServer().dispatchCommand(this.getServer().getConsoleSender(),command2);
											this.getServer().dispatchCommand(this.getServer().getConsoleSender(),"points give " +pName +" -" +price);
											String msg2 = this.getConfig().getString("Cmd." + name + ".Message");
											p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + msg2);
											} else {
												p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "You have not enough points");
											}
									} else {
										p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "The Action " + ChatColor.GREEN + name + ChatColor.BLUE + " could not be found");
									}
								} else {
									p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps buy cmd <name>");
								}
							} else {
								p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
							}
						return true;
						}else {
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps buy <cmd/item>");
						}
					} else {
						p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps buy <cmd/item>");
					}
				}
				// This check is separate from the buy branch. It only checks the argument count
				// and replies with a placeholder, because the two arguments are read but not used.
				if (args[0].equalsIgnoreCase("list") ){
					if(sender.hasPermission("PointShop.list")){
						
						if(args.length == 3){
						String liste = args[1];
						String seite = args[2];
						p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE +"The list was not developed yet");
						} else {
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps list <cmd/item> <page>");
							
						}
					} else{
						p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED + "You dont have Permissions for that");
					}
				}
			} else {
				p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE + "/ps <buy/list>");
			}
			
		}
			
		// Bukkit prints the command's usage text on false. Every /ps path that does not return
		// true ends here, including the list replies and the usage hints.
		return false;



	}
	/**
	 * Returns true when PlayerPoints is loaded. Otherwise it logs, disables this plugin and
	 * returns false.
	 */
	private boolean playerPointshere()
	  {
	    Plugin plugi = getServer().getPluginManager().getPlugin("PlayerPoints");
	    if (plugi == null)
	    {
	      System.out.print("PlayerPoints not found, disabling " + this);
	      getServer().getPluginManager().disablePlugin(this);
	    }
	    else
	    {
	      System.out.print("[PointShop] PlayerPoints found.");
	      return true;
	    }
	    
	    return false;
	  }
	/**
	 * Needs Now.Price and Now.Player to have been written by onCommand. A missing Points entry is
	 * read as 0, so an unlisted player passes only when the price is 0 or less. For example, a
	 * balance of 150 against a price of 100 returns true, and a balance of 50 returns false.
	 */
	private boolean pointCheck(){ //Check if the player has enough points to buy a specific item.
		int amount1;
		int price1 = this.getConfig().getInt("Now.Price");
		String pname = this.getConfig().getString("Now.Player").toLowerCase();
		Plugin plugi = Bukkit.getPluginManager().getPlugin("PlayerPoints");
		int PPoints = plugi.getConfig().getInt("Points." + pname);
		if(PPoints >= price1){
			amount1 = price1 * -1; 
			return true;
		} else {
			
			return false;
		}
	}
	


}
