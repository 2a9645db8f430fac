/*
 * Checks and deducts points through PlayerPointsAPI, keyed by player name. take deducts only after
 * check confirms the balance covers the price, and otherwise sends lessMoney.
 */
package org.black_ixx.pointShop;

import org.black_ixx.playerPoints.PlayerPointsAPI;
import org.bukkit.entity.Player;

public class Geldcheck {

	public static boolean check(Player p, int preis) {

		int geld = PlayerPointsAPI.look(p.getName());
		if (geld >= preis) {
			return true;

		} else {
			return false;
		}
	}

	public static boolean take(Player p, int preis) {
		if (check(p, preis) == true) {
			PlayerPointsAPI.take(p.getName(), preis);
			return true;
		}

		p.sendMessage(Strings.lessMoney());
		return false;

	}

}
