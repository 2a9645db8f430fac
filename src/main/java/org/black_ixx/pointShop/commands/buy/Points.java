/*
 * Converts economy money into points. buy parses the wanted number of points and derives the money
 * needed from Economy.PointsForOneMoney. When the balance covers that cost, it withdraws the money
 * through PointShop.economy and credits the points through PlayerPointsAPI.give. Geldcheck is not
 * used here. Only a missing account returns false; every other path returns true.
 */
package org.black_ixx.pointShop.commands.buy;

import org.black_ixx.playerPoints.PlayerPointsAPI;
import org.black_ixx.pointShop.Commander;
import org.black_ixx.pointShop.PointShop;
import org.black_ixx.pointShop.Strings;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Points {
	
	static String comd = Commander.comd;
	private static PointShop plugin;
	
	public static void init(PointShop p) {
		plugin = p;
	}
	
	
	//buy points
	public static boolean buy(Player p, String[] args){
		if(p.hasPermission(Strings.plugin() + ".buy.Points")) {
			if(args.length == 3){
				String thing = args[2];
				// getDouble gives 0.0 when the key is absent. The cost then becomes
				// Integer.MAX_VALUE, which no balance below that amount can cover.
				double pFORm = plugin.getConfig().getDouble("Economy.PointsForOneMoney");
				try{
					int eingegebenInt = Integer.parseInt(thing);
					if(eingegebenInt <= 0){
						p.sendMessage(Strings.Tag() + ChatColor.RED + thing + ChatColor.BLUE  + " is not a positive integer");
						return true;
					}
					// The cost is rounded up to a whole amount. For example, with
					// PointsForOneMoney 2, buying 5 points costs ceil(2.5) = 3 money.
					int noetigeMoney = (int) StrictMath.ceil(eingegebenInt / pFORm);
					if(PointShop.economy.hasAccount(p.getName())){
						double geld = PointShop.economy.getBalance(p.getName());
						// The double balance is compared with the int cost, so a balance exactly
						// equal to the cost is enough.
						if(geld >= noetigeMoney){
							// The money is withdrawn first. Points are given only after that
							// withdrawal.
							PointShop.economy.withdrawPlayer(p.getName(), noetigeMoney);
							PlayerPointsAPI.give(p.getName(), eingegebenInt);
							p.sendMessage(Strings.Tag() + "You succesfully bought Points ("
									+ ChatColor.GREEN +  eingegebenInt + ChatColor.BLUE + 
									") with Money (" + ChatColor.GREEN +  noetigeMoney + ChatColor.BLUE + ")");
							return true;
						}
						// A balance below the cost sends Economy.NotEnoughMoney and returns true.
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.NotEnoughMoney"));
						return true;
					}else{
						p.sendMessage(Strings.Tag() + ChatColor.RED + plugin.getConfig().getString("Economy.Failed"));
						return false;
					}
				}catch(NumberFormatException notnumber){
					// Input beyond the int range also ends here, because parseInt throws for it.
					p.sendMessage(Strings.Tag() + ChatColor.RED + thing + ChatColor.BLUE  + " is not an integer");
					return true;
				}
			}else{
				p.sendMessage(Strings.Tag() + "/" + comd + " buy points <amount>");
			}
		}else{
			p.sendMessage(Strings.noPermissions());
		}
		return true;
	}
	
}
