// Stand-in for the Bukkit server API (not served by any registry): the item stacks a player holds.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Inventory {

	private final List<ItemStack> stacks = new ArrayList<ItemStack>();

	/**
	 * Fills the stacks of each item's id up to 64, then free slots of the 36; answers what did not
	 * fit, by the item's index.
	 */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].amount;
			for (ItemStack stack : stacks) {
				int added = stack.type == items[i].type ? Math.min(amount, 64 - stack.amount) : 0;
				stack.amount += added;
				amount -= added;
			}
			for (; amount > 0 && stacks.size() < 36; amount -= Math.min(amount, 64)) {
				stacks.add(new ItemStack(items[i].type, Math.min(amount, 64)));
			}
			if (amount > 0) {
				left.put(i, new ItemStack(items[i].type, amount));
			}
		}
		return left;
	}

	/** True when the stacks of that item id add up to at least the amount. */
	public boolean contains(int type, int amount) {
		int held = 0;
		for (ItemStack stack : stacks) {
			if (stack.type == type) {
				held += stack.amount;
			}
		}
		return held >= amount;
	}

	/** Takes each item's amount out of the stacks of its id, as far as they reach. */
	public void removeItem(ItemStack... items) {
		for (ItemStack item : items) {
			int left = item.amount;
			Iterator<ItemStack> it = stacks.iterator();
			while (left > 0 && it.hasNext()) {
				ItemStack stack = it.next();
				if (stack.type == item.type) {
					int taken = Math.min(left, stack.amount);
					stack.amount -= taken;
					left -= taken;
					if (stack.amount == 0) {
						it.remove();
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return stacks.toString();
	}
}
