// Stand-in for the Bukkit server API (not served by any registry): the base of a plug-in, with its
// command lookup and its config.yml in the data folder plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

	private Server server;
	private String fullName;
	private File dataFolder;
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the server once it has created the plug-in. */
	public void init(Server server, String fullName, File dataFolder) {
		this.server = server;
		this.fullName = fullName;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Marks the plug-in enabled or disabled first, then calls onEnable or onDisable. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public Server getServer() {
		return server;
	}

	public Command getCommand(String name) {
		return server.getCommand(name);
	}

	/** Read from config.yml on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Drops the config in memory, defaults included, and reads config.yml again. */
	public void reloadConfig() {
		try {
			config = FileConfiguration.load(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.out.println("[server] Could not load config.yml of " + this + ": " + e);
			config = new FileConfiguration();
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			System.out.println("[server] Could not save config.yml of " + this + ": " + e);
		}
	}

	@Override
	public String toString() {
		return fullName;
	}
}
