/*
 * Checks shop signs. Placing one with PointShop.Sign.Create fills in the price. Placing one
 * without that permission turns the block to air and hands the sign back. Right-clicking the last
 * placed sign buys or sells as its lines say.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignTest {

	@TempDir
	Path dir;

	/**
	 * Keeps only player messages, show lines, and each sign's resulting lines or its removal.
	 */
	private static String shown(String out) {
		return out.replaceAll("(?m)^(?!\\[to |\\[show |\\[sign\\]).*\n", "");
	}

	@Test
	void placingAShopSignFillsInThePriceOrTakesTheSignBack() throws Exception {
		// The second sign keeps its written price, the third, headed Shop, gets no reply, and
		// bob's sign comes back as one item 323 in his inventory.
		String out = new Shop(dir).run("perm steve PointShop.Sign.Create", "sign steve [PointShop]|Item|Name|",
				"post steve x[PointShop]|Item|Nothing|5P", "sign steve Shop|Item|Name|", "sign bob [PointShop]|Item|Name|",
				"show bob");
		assertEquals("""
				[to steve] [PointShop] Successfully created a PointShop Sign!
				[sign] [PointShop]|Item|Name|100P
				[to steve] [PointShop] Successfully created a PointShop Sign!
				[sign] x[PointShop]|Item|Nothing|5P
				[sign] Shop|Item|Name|
				[to bob] [PointShop] You do not have Permissions for this!
				[sign] removed
				[show bob] points 0, money none, permissions [], inventory [323x1], on the ground []
				""", shown(out));
	}

	@Test
	void clickingAShopSignBuysOrSells() throws Exception {
		// Points go 1000 - 100 + 250 + 250 = 1400, and the 128 items of id 5 leave in two sales of
		// 64; the lower-case sellitem sign gets no price but still sells.
		String out = new Shop(dir).run("perm steve *", "points steve 1000", "give steve 5 128",
				"sign steve [PointShop]|Item|Name|", "click steve", "sign steve [PointShop]|SellItem|Wood|",
				"click steve", "post steve [PointShop]|sellitem|Wood|", "click steve", "click bob", "show steve");
		assertEquals("""
				[to steve] [PointShop] Successfully created a PointShop Sign!
				[sign] [PointShop]|Item|Name|100P
				[to steve] [PointShop] The Item Name was bought for 100 Points
				[to steve] [PointShop] Successfully created a PointShop Sign!
				[sign] [PointShop]|SellItem|Wood|250P
				[to steve] [PointShop] The Item Wood was sold for 250 Points
				[to steve] [PointShop] Successfully created a PointShop Sign!
				[sign] [PointShop]|sellitem|Wood|
				[to steve] [PointShop] The Item Wood was sold for 250 Points
				[to bob] [PointShop] You do not have Permissions for this!
				[show steve] points 1400, money none, permissions [*], inventory [278x1], on the ground []
				""", shown(out));
	}
}
