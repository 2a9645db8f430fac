// Stand-in for the Bukkit server API (not served by any registry): a placed block that holds a sign.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {

	private Material type;
	private final Sign state;

	public Block(Material type, Sign state) {
		this.type = type;
		this.state = state;
	}

	public Material getType() {
		return type;
	}

	/** Type 0 turns the block into air. */
	public void setTypeId(int id) {
		type = Material.getMaterial(id);
	}

	public Sign getState() {
		return state;
	}
}
