// Stand-in for the Bukkit server API (not served by any registry): the block types of the shop signs.
package org.bukkit;

public enum Material {
	AIR(0), SIGN_POST(63), WALL_SIGN(68);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	/** The type with that numeric id, or null when the stand-in knows none. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
