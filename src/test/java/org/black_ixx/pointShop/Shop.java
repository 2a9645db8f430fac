package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;

/** Starts the stand-in server with the plug-in in a folder of its own and feeds it input lines. */
class Shop {

	private final Path dir;

	Shop(Path dir) {
		this.dir = dir;
	}

	/** Runs the lines with PlayerPoints and Vault loaded and returns everything printed. */
	String run(String... lines) throws Exception {
		return runWith(new String[] { "PlayerPoints", "Vault" }, lines);
	}

	String runWith(String[] standIns, String... lines) throws Exception {
		return runWith(standIns, new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	String runWith(String[] standIns, BufferedReader input) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			new Server(dir.toFile(), standIns).run(input);
		} finally {
			System.setOut(console);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	Path configFile() {
		return dir.resolve("plugins/PointShop/config.yml");
	}

	String config() throws IOException {
		return Files.readString(configFile());
	}

	/** Changes config.yml as an admin would, after a first start wrote it. */
	void edit(String from, String to) throws IOException {
		String config = config();
		assertTrue(config.contains(from), from);
		Files.writeString(configFile(), config.replace(from, to));
	}
}
