/*
 * Converts points into economy money. buy parses the requested money amount and works out the
 * points needed from Economy.MoneyForOnePoint. It charges those points through Geldcheck and
 * deposits the amount through the shared PointShop.economy. Non-numeric and non-positive input get
 * a message and a return of true. False is returned only when the player has no account.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.Geldcheck;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Money {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy money
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.Money")) {
			if(args.length == 3){
				String thing = args[2];
				// getDouble gives 0.0 when the key is absent. The division then yields Infinity,
				// and the int cast turns the cost into Integer.MAX_VALUE.
				double mFORp = plugin.getConfig().getDouble("Economy.MoneyForOnePoint");
				try{
					int intanzahl = Integer.parseInt(thing);
					if(intanzahl <= 0){
						p.sendMessage(Strings.Tag() + ChatColor.RED + thing + ChatColor.BLUE + " is not a positive integer");
						return true;
					}
					// The division is done in double because mFORp is a double, and the result is
					// rounded up. For example, with MoneyForOnePoint 10, buying 25 money costs
					// ceil(2.5) = 3 points.
					int noetigePoints = (int) StrictMath.ceil(intanzahl / mFORp);
					// A failed charge returns true and deposits nothing. Without an account
					// nothing is charged and Economy.Failed is sent.
					if(PointShop.economy.hasAccount(p.getName()) && !Geldcheck.take(p, noetigePoints)){
						return true;
					}else{
						// This second account check separates the two ways past the first
						// condition: a successful charge, or no account at all.
						if(PointShop.economy.hasAccount(p.getName())){
							PointShop.economy.depositPlayer(p.getName(), intanzahl);
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.BLUE +
							"You succesfully bought Money (" 
							+ ChatColor.GREEN +  intanzahl + ChatColor.BLUE + 
							") with Points (" + ChatColor.GREEN +  noetigePoints + ChatColor.BLUE + ")");
							return true;
						}else{
							p.sendMessage(ChatColor.GRAY + "[PointShop] " + ChatColor.RED 
							+ plugin.getConfig().getString("Economy.Failed"));
							return false;
						}
					}
				}catch(NumberFormatException notnumber){
					p.sendMessage(Strings.Tag() + ChatColor.RED + thing + ChatColor.BLUE + " is not an integer");
					return true;
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy money <amount>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
