// Stand-in for Vault's Economy (not served by any registry), and the in-memory economy provider that
// the stand-in server registers: accounts with balances, by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {

	private final Map<String, Double> accounts = new HashMap<String, Double>();

	public void createPlayerAccount(String player) {
		accounts.putIfAbsent(player, 0.0);
	}

	public boolean hasAccount(String player) {
		return accounts.containsKey(player);
	}

	/** 0 without an account. */
	public double getBalance(String player) {
		return accounts.getOrDefault(player, 0.0);
	}

	/** Adds the amount (a negative one takes money) to an existing account only. */
	public void depositPlayer(String player, double amount) {
		accounts.computeIfPresent(player, (name, balance) -> balance + amount);
	}
}
