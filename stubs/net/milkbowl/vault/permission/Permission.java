// Stand-in for Vault's Permission (not served by any registry), and the provider that the stand-in
// server registers: it adds the permission to the online player.
package net.milkbowl.vault.permission;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class Permission {

	private final Server server;

	public Permission(Server server) {
		this.server = server;
	}

	public boolean playerAdd(Player player, String permission) {
		player.addPermission(permission);
		return true;
	}

	/** The world is left out: the stand-in has one world. */
	public boolean playerAdd(String world, String player, String permission) {
		return playerAdd(server.getPlayerExact(player), permission);
	}
}
