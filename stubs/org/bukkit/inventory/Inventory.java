// Stand-in for the Bukkit server API (not served by any registry): the item stacks a player holds.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Inventory {

	private final List<ItemStack> stacks = new ArrayList<ItemStack>();

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			stacks.add(new ItemStack(item.type, item.amount));
		}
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
