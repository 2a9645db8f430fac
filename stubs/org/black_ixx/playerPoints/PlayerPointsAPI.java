// Stand-in for the PlayerPoints plug-in's API (not served by any registry): point balances in memory,
// by player name.
package org.black_ixx.playerPoints;

import java.util.HashMap;
import java.util.Map;

public class PlayerPointsAPI {

	private static final Map<String, Integer> points = new HashMap<String, Integer>();

	/** 0 for a player who never had points. */
	public static int look(String player) {
		return points.getOrDefault(player, 0);
	}

	public static boolean take(String player, int amount) {
		return give(player, -amount);
	}

	public static boolean give(String player, int amount) {
		points.merge(player, amount, Integer::sum);
		return true;
	}
}
