// Stand-in for the Bukkit server API (not served by any registry): an amount of one item id.
package org.bukkit.inventory;

public class ItemStack {

	final int type;
	int amount;

	public ItemStack(int type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	@Override
	public String toString() {
		return type + "x" + amount;
	}
}
