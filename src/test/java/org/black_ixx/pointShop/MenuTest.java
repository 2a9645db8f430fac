/*
 * Checks the /pshop help menu: with every permission, /pshop, /ps and an unknown word each print
 * all four command lines; without permissions only the header and the buy line remain.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

	@TempDir
	Path dir;

	private static final String HELP = """
			[to steve] ------------ PointShop ------------
			[to steve] /pshop buy       Here you can buy different things
			[to steve] /pshop list        List of buyable stuff
			[to steve] /pshop reload   Reload the config
			[to steve] /pshop sell       Sell items
			""";

	private static String messages(String out) {
		return out.replaceAll("(?m)^(?!\\[to ).*\n", "");
	}

	@Test
	void pshopPsAndAnUnknownWordShowTheHelpMenu() throws Exception {
		String out = new Shop(dir).run("perm steve *", "steve /pshop", "steve /ps", "steve /pshop what");
		assertEquals(HELP + HELP + HELP, messages(out));
	}

	@Test
	void helpLinesFollowTheMenuPermissions() throws Exception {
		String out = new Shop(dir).run("steve /pshop", "perm steve PointShop.Menu.Sell", "steve /pshop");
		// The space after each word keeps the regex off the capitalised descriptions; the first
		// call has no permission, and the second has only PointShop.Menu.Sell, which brings back
		// the sell line.
		assertEquals(HELP.replaceAll(".*(list|reload|sell) .*\n", "") + HELP.replaceAll(".*(list|reload) .*\n", ""),
				messages(out));
	}
}
