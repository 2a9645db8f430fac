/*
 * Checks /pshop reload by raising an item's price on disk in the middle of a run; the price of the
 * second buy shows whether the plug-in read config.yml again. A player needs PointShop.Reload and
 * the console does not, while buy from the console is answered as in-game only.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadTest {

	@TempDir
	Path dir;

	/**
	 * An admin raises the item's price on disk while the server runs, just before the reload line;
	 * the buy after it shows which price the plug-in holds.
	 */
	private String buyReloadBuy(String perm, String reload) throws Exception {
		// A folder for each permission gives each call its own config with the default price.
		Shop shop = new Shop(dir.resolve(perm));
		shop.run();
		String lines = String.join("\n", "perm steve " + perm, "perm steve PointShop.buy.Item", "points steve 1000",
				"steve /pshop buy item Name", reload, "steve /pshop buy item Name", "show steve");
		return shop.runWith(new String[] { "PlayerPoints", "Vault" }, new BufferedReader(new StringReader(lines)) {
			@Override
			public String readLine() throws IOException {
				// The server reads a line before it handles it, so the edit lands after the first
				// buy and before the reload line runs.
				String line = super.readLine();
				if (reload.equals(line)) {
					shop.edit("Price: 100", "Price: 300");
				}
				return line;
			}
		});
	}

	@Test
	void playerReloadReadsTheConfigAgain() throws Exception {
		String out = buyReloadBuy("none", "steve /pshop reload");
		assertTrue(out.contains("[to steve] [PointShop] You do not have Permissions for this!"), out);
		// A refused reload keeps the old price: 1000 - 100 - 100 = 800.
		assertTrue(out.contains("points 800"), out);

		out = buyReloadBuy("PointShop.Reload", "steve /pshop reload");
		assertTrue(out.contains("[to steve] [PointShop] The config was reloaded"), out);
		assertTrue(out.contains("was bought for 300 Points"), out);
		// Once the reload reads the new price: 1000 - 100 - 300 = 600.
		assertTrue(out.contains("points 600"), out);
	}

	@Test
	void consoleReloadsAndAnswersThatTheRestIsInGame() throws Exception {
		String out = buyReloadBuy("none", "console pshop reload");
		assertTrue(out.contains("[PointShop] The config was reloaded"), out);
		assertTrue(out.contains("points 600"), out);

		out = new Shop(dir).run("console pshop buy item Name", "console ps", "console heal steve");
		assertTrue(out.contains("[PointShop] This is an ingame-command!"), out);
		assertTrue(out.contains("[PointShop] /pshop reload"), out);
		assertTrue(out.contains("[console] heal steve"), out);
	}
}
