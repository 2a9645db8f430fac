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

	/** Adds the amount to an existing account; a negative amount is refused, as providers do. */
	public void depositPlayer(String player, double amount) {
		if (amount >= 0) {
			accounts.computeIfPresent(player, (name, balance) -> balance + amount);
		}
	}

	/** Takes the amount from an existing account that holds it. */
	public void withdrawPlayer(String player, double amount) {
		if (amount >= 0 && getBalance(player) >= amount) {
			accounts.computeIfPresent(player, (name, balance) -> balance - amount);
		}
	}
}
