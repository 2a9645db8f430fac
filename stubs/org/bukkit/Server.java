// Stand-in for the Minecraft server that loads the plug-in (not served by any registry): the host's
// part and no more. It reads plugin.yml, creates the main class, registers its commands and the
// stand-in plug-ins PlayerPoints and Vault with their providers, enables the plug-in, then runs the
// input lines (listed in README.md) until their end and disables the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.black_ixx.playerPoints.PlayerPointsAPI;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File root;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final CommandSender console = new CommandSender() {
	};
	private final Economy economy = new Economy();
	private final World world = new World();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;
	private Block lastSign;

	/** The plug-in's data folder lies in root/plugins/; standIns names the stand-in plug-ins to load. */
	public Server(File root, String... standIns) {
		this.root = root;
		for (String name : standIns) {
			pluginManager.addPlugin(name, new Plugin() {
			});
			if (name.equals("Vault")) {
				servicesManager.register(Economy.class, economy);
				servicesManager.register(Permission.class, new Permission(this));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// Like a server's log, each print of the plug-in stands on its own line.
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true) {
			@Override
			public void print(String s) {
				super.print(s.endsWith("\n") ? s : s + "\n");
			}

			@Override
			public void println(String s) {
				print(s);
			}
		});
		new Server(new File("."), "PlayerPoints", "Vault").run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Loads and enables the plug-in, runs every input line, then disables the plug-in. */
	public void run(BufferedReader input) throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		String main = String.valueOf(description.get("main"));
		// Like a server, each start loads the plug-in's own classes anew, so their static fields start
		// empty.
		String own = main.substring(0, main.lastIndexOf('.') + 1);
		URL classes = Server.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader loader = new URLClassLoader(new URL[] { classes }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(className)) {
					Class<?> loaded = findLoadedClass(className);
					if (loaded == null && className.startsWith(own)) {
						loaded = findClass(className);
					}
					return loaded != null ? loaded : super.loadClass(className, resolve);
				}
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		plugin.init(this, name + " v" + description.get("version"), new File(root, "plugins/" + name));
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), new Command(command.toString()));
		}
		plugin.setEnabled(true);
		for (String line; (line = input.readLine()) != null;) {
			handle(line.trim());
		}
		if (plugin.isEnabled()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	private void handle(String line) {
		String[] words = line.split(" +", 3);
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		if (words[0].equals("console") && words.length > 1) {
			dispatchCommand(console, line.substring("console ".length()).trim());
			return;
		}
		if (words.length < 2) {
			System.out.println("[server] Unknown input: " + line);
			return;
		}
		if (words[1].startsWith("/")) {
			player(words[0]).chat(line.substring(words[0].length()).trim());
			return;
		}
		Player player = player(words[1]);
		String rest = words.length > 2 ? words[2] : "";
		switch (words[0]) {
		case "join":
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "perm":
			player.addPermission(rest);
			break;
		case "points":
			PlayerPointsAPI.give(words[1], Integer.parseInt(rest) - PlayerPointsAPI.look(words[1]));
			break;
		case "money":
			economy.createPlayerAccount(words[1]);
			economy.withdrawPlayer(words[1], economy.getBalance(words[1]));
			economy.depositPlayer(words[1], Double.parseDouble(rest));
			break;
		case "give":
			String[] item = rest.split(" +");
			player.getInventory().addItem(new ItemStack(Integer.parseInt(item[0]), Integer.parseInt(item[1])));
			break;
		case "sign":
		case "post":
			String[] lines = Arrays.copyOf((rest + "|||").split("\\|", -1), 4);
			lastSign = new Block(words[0].equals("sign") ? Material.WALL_SIGN : Material.SIGN_POST, new Sign(lines));
			pluginManager.callEvent(new SignChangeEvent(lastSign, player, lines));
			System.out.println("[sign] " + (lastSign.getType() == Material.AIR ? "removed" : String.join("|", lines)));
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, lastSign));
			break;
		case "show":
			System.out.println("[show " + words[1] + "] points " + PlayerPointsAPI.look(words[1]) + ", money "
					+ (economy.hasAccount(words[1]) ? economy.getBalance(words[1]) : "none") + ", " + player
					+ ", on the ground " + world);
			break;
		default:
			System.out.println("[server] Unknown input: " + line);
		}
	}

	/** Players are created on first mention. */
	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(this, world, n));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	/**
	 * Runs a command of the enabled plug-in. Anything else is unknown to a player; from the console
	 * it is printed as "[console] TEXT", standing for the command that other plug-ins would run.
	 */
	public boolean dispatchCommand(CommandSender sender, String text) {
		String[] words = text.split(" +");
		Command command = getCommand(words[0]);
		if (command == null || !plugin.isEnabled()) {
			if (sender instanceof Player) {
				((Player) sender).sendMessage("Unknown command. Type \"/help\" for help.");
			} else {
				System.out.println("[console] " + text);
			}
			return false;
		}
		try {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			System.out.println("[server] An internal error occurred while running /" + text + ": " + e);
			e.printStackTrace(System.out);
			return false;
		}
	}
}
