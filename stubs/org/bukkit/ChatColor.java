// Stand-in for the Bukkit server API (not served by any registry): the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	BLUE('9'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** A colour is written into a message as the section sign and its code. */
	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
