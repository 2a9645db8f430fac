/*
 * Checks selling items for points by command. It covers the sell menu, a sale that takes 64 items
 * from more than one stack, and the reply for each failing case. Turning sell items off hides
 * their menu entry and stops the sale.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SellTest {

	@TempDir
	Path dir;

	@Test
	void sellMenuAndSellItem() throws Exception {
		// Stacks of 40 and 30 of item 5 make 70; selling Wood takes 64 and pays 250, leaving 5x6
		// and 250 points.
		String out = new Shop(dir).run("perm steve *", "points steve 0", "give steve 5 40", "give steve 5 30",
				"steve /pshop sell", "steve /pshop sell item Wood", "show steve");
		assertTrue(out.contains("[to steve] ------------ PointShop ------------\n"
				+ "[to steve] /pshop sell Item          items\n"
				+ "[to steve] [PointShop] The Item Wood was sold for 250 Points\n"
				+ "[show steve] points 250, money none, permissions [*], inventory [5x6]"), out);
	}

	@Test
	void sellItemChecksPermissionArgumentsEntryAndItems() throws Exception {
		// 63 is one short of the 64 that Wood needs, so nothing is taken and the points stay at 0.
		String out = new Shop(dir).run("perm steve PointShop.sell.Item", "points steve 0", "give steve 5 63",
				"steve /pshop sell item Wood", "steve /pshop sell item Diamond", "steve /pshop sell item",
				"bob /pshop sell item Wood", "show steve");
		assertEquals("""
				[to steve] [PointShop] You do not have enough items! (64 needed)
				[to steve] [PointShop] The Item Diamond could not be found
				[to steve] [PointShop] /pshop sell item <name>
				[to bob] [PointShop] You do not have Permissions for this!
				[show steve] points 0, money none, permissions [pointshop.sell.item], inventory [5x63], on the ground []
				""", out.replaceAll("(?m)^(?!\\[to |\\[show ).*\n", ""));
	}

	@Test
	void disabledSellItemShowsTheMenuWithoutIt() throws Exception {
		Shop shop = new Shop(dir);
		shop.run();
		// The first run wrote the default config; flipping this flag turns sell items off, so the
		// command shows only the header and no points change.
		shop.edit("SellItem: false", "SellItem: true");
		String out = shop.run("perm steve *", "points steve 0", "give steve 5 64", "steve /pshop sell item Wood",
				"show steve");
		assertTrue(out.contains("[to steve] ------------ PointShop ------------\n[show steve] points 0"), out);
	}
}
