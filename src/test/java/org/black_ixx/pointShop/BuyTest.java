/*
 * Runs the buy subcommand end to end against a temporary plugin folder. Each test feeds a Shop a
 * script of setup lines, player commands and a closing show line, then checks the captured output
 * and config text for the expected messages, balances, inventories and permissions. The tests
 * cover the menu fallback, every buy type, and each refusal path: no permission, bad arguments,
 * unknown entry, too few points and no permissions provider. They also cover the rounding in the
 * points and money trades.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuyTest {

	@TempDir
	Path dir;

	/** steve holds every permission, 20000 points and 100 money; his state is shown at the end. */
	private String steve(Shop shop, String... commands) throws Exception {
		// Each call builds a fresh script that sets 20000 points and 100 money again, so a reused
		// Shop starts every run from the same balances.
		List<String> lines = new ArrayList<String>(List.of("perm steve *", "points steve 20000", "money steve 100"));
		for (String command : commands) {
			lines.add("steve /pshop " + command);
		}
		lines.add("show steve");
		return shop.run(lines.toArray(new String[0]));
	}

	private String steve(String... commands) throws Exception {
		return steve(new Shop(dir), commands);
	}

	/**
	 * Each expected line must appear somewhere in the output; a failure prints the missing line
	 * above the whole output.
	 */
	private static void has(String out, String... expected) {
		for (String line : expected) {
			assertTrue(out.contains(line), line + " in\n" + out);
		}
	}

	@Test
	void buyMenuListsTheTypesAndAnyOtherWordShowsIt() throws Exception {
		Shop shop = new Shop(dir);
		// A bare buy and an unknown type both fall back to the menu, so the Money line appears
		// exactly twice.
		String out = steve(shop, "buy", "buy thing Name");
		assertEquals(2, out.split("/pshop buy Money       buy money with points", -1).length - 1, out);
		has(out, "[to steve] /pshop buy Item          items", "[to steve] /pshop buy Points       buy points with money");

		// With Disable.Cmd true, buy cmd falls through to the menu: there is no Cmd line, no
		// console command and no charge.
		shop.edit("Disable:\n  Cmd: false", "Disable:\n  Cmd: true");
		out = steve(shop, "buy cmd Heal");
		has(out, "[to steve] /pshop buy Item          items", "points 20000");
		assertFalse(out.contains("buy Cmd "), out);
		assertFalse(out.contains("heal steve"), out);
	}

	@Test
	void item() throws Exception {
		has(steve("buy item Name"), "[to steve] [PointShop] The Item Name was bought for 100 Points",
				"points 19900", "inventory [278x1]");
	}

	@Test
	void itemSet() throws Exception {
		has(steve("buy ITEMSET Nether"), "[to steve] [PointShop] The nether is yours", "points 19000",
				"inventory [112x20, 87x64, 113x15]");
	}

	@Test
	void whatDoesNotFitIntoAFullInventoryIsDropped() throws Exception {
		// The 2304 items given first are expected to leave no room, so both purchases land on the
		// ground; 100 and 1000 are charged, taking 20000 to 18900.
		String out = new Shop(dir).run("perm steve *", "points steve 20000", "give steve 1 2304",
				"steve /pshop buy item Name", "steve /pshop buy itemset Nether", "show steve");
		has(out, "points 18900", "on the ground [278x1, 112x20, 87x64, 113x15]");
	}

	@Test
	void cmd() throws Exception {
		has(steve("buy cmd Heal"), "[console] heal steve\n[to steve] [PointShop] Succesfully healed", "points 19900");
	}

	@Test
	void cmdSet() throws Exception {
		// CmdSet.Stupid costs 0, so the points stay at 20000 while the four commands run in list
		// order before the message.
		has(steve("buy cmdset Stupid"), "[console] freeze steve\n[console] ban steve\n[console] mute steve\n"
				+ "[console] slay steve\n[to steve] [PointShop] LOL YOU ARE STUPID xD", "points 20000");
	}

	@Test
	void dCmd() throws Exception {
		Shop shop = new Shop(dir);
		has(steve(shop, "buy dcmd Op"), "[console] op steve\n[to steve] [PointShop] You are now OP for a day",
				"points 10000");
		// The purchase is recorded under DTime.Now at index 1, with the second command stored with
		// %player% still in it.
		has(shop.config(), "DTime:\n  Now:\n    steve:\n      Amount: 1\n", "Cmd2:\n        '1': deop %player%",
				"Name:\n        '1': Op");
	}

	@Test
	void permIsGrantedOnceAndNotSoldTwice() throws Exception {
		// The first buy charges 250, taking 1000 to 750; the second is refused without a charge.
		String out = new Shop(dir).run("perm bob PointShop.buy.Perm", "points bob 1000", "bob /pshop buy perm BuyItem",
				"bob /pshop buy perm BuyItem", "show bob");
		has(out, "[to bob] [PointShop] Successfully bought the Permissions Node PointShop.buy.Item",
				"[to bob] [PointShop] You have already this Permissions", "points 750",
				"permissions [pointshop.buy.item, pointshop.buy.perm]");
	}

	@Test
	void permSet() throws Exception {
		String out = new Shop(dir).run("perm bob PointShop.buy.PermSet", "points bob 1000",
				"bob /pshop buy permset Trade", "show bob");
		has(out, "[to bob] [PointShop] Successfully bought the Permissions Set Trade", "points 600",
				"permissions [pointshop.buy.money, pointshop.buy.permset, pointshop.buy.points]");
	}

	@Test
	void timePerm() throws Exception {
		Shop shop = new Shop(dir);
		String out = shop.run("perm bob PointShop.buy.TimePerm", "points bob 6000", "bob /pshop buy timeperm VipII",
				"show bob");
		// 5000 is taken from 6000, and the record written under Time.Now uses index 1 for this
		// first purchase.
		has(out, "[to bob] [PointShop] You are now VipII for a week", "points 1000",
				"permissions [commandbin.feed, commandbin.god, commandbin.heal, pointshop.buy.timeperm]");
		has(shop.config(), "Time:\n  Now:\n    bob:\n      Amount: 1\n", "Name:\n        '1': VipII");
	}

	@Test
	void permsAreNotSoldWithoutAPermissionsProvider() throws Exception {
		Shop shop = new Shop(dir);
		// The first empty run writes the default config so the Vault switch can be edited. With
		// Vault off, all three permission buys answer Action failed and keep the points, and no
		// Time section is written.
		shop.run();
		shop.edit("Vault:\n  Enabled: true", "Vault:\n  Enabled: false");
		String out = shop.run("perm bob PointShop.buy.Perm", "perm bob PointShop.buy.PermSet",
				"perm bob PointShop.buy.TimePerm", "points bob 20000", "bob /pshop buy perm BuyItem",
				"bob /pshop buy permset Trade", "bob /pshop buy timeperm VipII", "show bob");
		assertEquals(3, out.split("\\[to bob\\] \\[PointShop\\] Action failed", -1).length - 1, out);
		has(out, "points 20000");
		assertFalse(shop.config().contains("\nTime:"), shop.config());
	}

	@Test
	void everyTypeChecksItsPermissionArgumentsAndEntry() throws Exception {
		String[][] types = { { "item", "item", "The Item" }, { "itemset", "itemSet", "The ItemSet" },
				{ "cmd", "cmd", "The command" }, { "cmdset", "cmdSet", "The CommandSet" },
				{ "dcmd", "Dcmd", "The double-command" }, { "perm", "perm", "The Permissions" },
				{ "permset", "permSet", "The PermissionsSet" }, { "timeperm", "timePerm", "The TimePerm" } };
		for (String[] type : types) {
			// For each type, no name gives the usage line, an unknown name gives not found, and a
			// player with no permissions is refused; nothing is charged.
			String out = new Shop(dir).run("perm steve *", "points steve 20000", "steve /pshop buy " + type[0],
					"steve /pshop buy " + type[0] + " Nothing", "bob /pshop buy " + type[0] + " Name", "show steve");
			has(out, "[to steve] [PointShop] /pshop buy " + type[1] + " <name>",
					"[to steve] [PointShop] " + type[2] + " Nothing could not be found",
					"[to bob] [PointShop] You do not have Permissions for this!", "points 20000");
		}
	}

	@Test
	void nothingIsGivenWithoutEnoughPoints() throws Exception {
		for (String thing : new String[] { "item Name", "itemset Nether", "cmd Heal", "dcmd Op", "perm BuyItem",
				"permset Trade", "timeperm VipII" }) {
			// Every listed price is at least 100, so 99 points fail the check before anything is
			// given or run.
			String out = new Shop(dir).run("perm steve PointShop.buy." + thing.split(" ")[0], "points steve 99",
					"steve /pshop buy " + thing, "show steve");
			has(out, "[to steve] [PointShop] You do not have enough points!", "points 99", "inventory []");
			assertFalse(out.contains("[console]") || out.contains("permissions [pointshop.buy.item, "), out);
		}
	}

	@Test
	void pointsCostMoneyAtTheRateRoundedUp() throws Exception {
		Shop shop = new Shop(dir);
		// At one point per money, 5 points cost 5. At two, 7 points cost 3.5, rounded up to 4, so
		// money goes from 100 to 96.
		has(steve(shop, "buy points 5"), "[to steve] [PointShop] You succesfully bought Points (5) with Money (5)",
				"points 20005, money 95.0");
		shop.edit("PointsForOneMoney: 1", "PointsForOneMoney: 2");
		has(steve(shop, "buy points 7"), "with Money (4)", "points 20007, money 96.0");
	}

	@Test
	void pointsNeedAnAccountMoneyAndAPositiveInteger() throws Exception {
		// Without a money account the buy fails. With 4 money, 5 points at rate 1 need 5, so it is
		// refused, and the balances stay put through the bad arguments.
		String out = new Shop(dir).run("perm steve *", "points steve 0", "steve /pshop buy points 5", "money steve 4",
				"steve /pshop buy points 5", "steve /pshop buy points five", "steve /pshop buy points 0",
				"steve /pshop buy points", "show steve");
		has(out, "[to steve] [PointShop] Action failed", "[to steve] [PointShop] You do not have enough Money",
				"[to steve] [PointShop] five is not an integer", "[to steve] [PointShop] 0 is not a positive integer",
				"[to steve] [PointShop] /pshop buy points <amount>", "points 0, money 4.0");
	}

	@Test
	void moneyCostsPointsAtTheRateRoundedUp() throws Exception {
		Shop shop = new Shop(dir);
		has(steve(shop, "buy money 5"), "[to steve] [PointShop] You succesfully bought Money (5) with Points (5)",
				"points 19995, money 105.0");
		shop.edit("MoneyForOnePoint: 1", "MoneyForOnePoint: 100");
		// At 100 money per point, 250 money costs 2.5 points, rounded up to 3.
		has(steve(shop, "buy money 250"), "with Points (3)", "points 19997, money 350.0");
	}

	@Test
	void moneyNeedsPointsAndAnAccount() throws Exception {
		String out = new Shop(dir).run("perm steve *", "points steve 4", "money steve 0", "steve /pshop buy money 5",
				"steve /pshop buy money -5", "show steve");
		has(out, "[to steve] [PointShop] You do not have enough points!",
				"[to steve] [PointShop] -5 is not a positive integer", "points 4, money 0.0");
		// A player with no money account is refused and keeps the 10 points.
		out = new Shop(dir).run("perm bob *", "points bob 10", "bob /pshop buy money 5", "show bob");
		has(out, "[to bob] [PointShop] Action failed", "points 10, money none");
	}
}
