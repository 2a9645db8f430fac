// Stand-in for the Bukkit server API (not served by any registry): the one world, and the item
// stacks dropped on its ground.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {

	private final List<ItemStack> ground = new ArrayList<ItemStack>();

	/** The stack lies on the ground wherever it is dropped. */
	public void dropItem(Location location, ItemStack item) {
		ground.add(item);
	}

	@Override
	public String toString() {
		return ground.toString();
	}
}
