// Stand-in for the Bukkit server API (not served by any registry): a player with a name, permissions,
// an inventory, and the messages sent to it, which are printed.
package org.bukkit.entity;

import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final Server server;
	private final World world;
	private final String name;
	private final Set<String> permissions = new TreeSet<String>();
	private final Inventory inventory = new Inventory();

	public Player(Server server, World world, String name) {
		this.server = server;
		this.world = world;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Permission nodes ignore case, and "*" grants every node. */
	public boolean hasPermission(String node) {
		return permissions.contains("*") || permissions.contains(node.toLowerCase());
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	/** Prints the message as "[to NAME] text" with its colour codes left out. */
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	public Inventory getInventory() {
		return inventory;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location();
	}

	/** The stand-in has no client to resend the inventory to. */
	public void updateInventory() {
	}

	/** A line starting with "/" runs as this player's command; anything else is said aloud. */
	public void chat(String message) {
		if (message.startsWith("/")) {
			server.dispatchCommand(this, message.substring(1));
		} else {
			System.out.println("<" + name + "> " + message);
		}
	}

	@Override
	public String toString() {
		return "permissions " + permissions + ", inventory " + inventory;
	}
}
