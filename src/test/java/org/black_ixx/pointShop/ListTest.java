/*
 * Checks /pshop list: list names match in any letter case, and a missing name, an unknown list or
 * a missing permission each get their own reply.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListTest {

	@TempDir
	Path dir;

	@Test
	void listPrintsTheConfiguredListInAnyCase() throws Exception {
		String out = new Shop(dir).run("perm steve PointShop.list", "steve /pshop list item",
				"steve /pshop list SELLITEM", "steve /pshop list permSet");
		// The regex drops every output line that does not start with "[to ", leaving only the
		// messages sent to players, in order.
		assertEquals("""
				[to steve] [PointShop] Item-List:
				[to steve] [PointShop]  -Name
				[to steve] [PointShop] SellItem-List:
				[to steve] [PointShop]  -Diamond
				[to steve] [PointShop]  -Wood
				[to steve] [PointShop] PermSet-List:
				[to steve] [PointShop]  -Trade
				""", out.replaceAll("(?m)^(?!\\[to ).*\n", ""));
	}

	@Test
	void listChecksPermissionArgumentsAndList() throws Exception {
		// A bare list gives the usage line, and bob, who was never granted anything, is refused.
		String out = new Shop(dir).run("perm steve PointShop.list", "steve /pshop list", "steve /pshop list shop",
				"bob /pshop list item");
		assertEquals("""
				[to steve] [PointShop] /pshop list <cmd/dcmd/cmdset/item/sellItem/itemset/perm/permSet/timePerm>
				[to steve] [PointShop] The list shop could not be found!
				[to bob] [PointShop] You do not have Permissions for this!
				""", out.replaceAll("(?m)^(?!\\[to ).*\n", ""));
	}
}
