// Stand-in for the Bukkit server API (not served by any registry): the four text lines of a sign.
package org.bukkit.block;

public class Sign {

	private final String[] lines;

	public Sign(String[] lines) {
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}
}
