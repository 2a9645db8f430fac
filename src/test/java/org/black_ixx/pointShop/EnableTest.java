/*
 * Checks plugin start-up: the config written on first start, that later starts leave an admin's
 * deletions alone, and the self-disable when PlayerPoints is missing, or Vault while Vault.Enabled
 * is true. The written config is loaded with SnakeYAML and flattened into dotted key=value lines,
 * so it can be compared with DEFAULTS as one string.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.StringJoiner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class EnableTest {

	@TempDir
	Path dir;

	/**
	 * Each line is a flattened config path and its value, and lists show as Java list text. The \s
	 * escape keeps the trailing space after %name%, which a text block would otherwise strip.
	 */
	private static final String DEFAULTS = """
			DontAddDefaults=true
			Sign.AutoPrice=true
			Sign.Text=[PointShop]
			Vault.Enabled=true
			Economy.Enabled=true
			Economy.Failed=Action failed
			Economy.NotEnoughMoney=You do not have enough Money
			Economy.MoneyForOnePoint=1
			Economy.PointsForOneMoney=1
			SellItem.Wood.Price=250
			SellItem.Wood.ID=5
			SellItem.Wood.Amount=64
			Item.Name.Price=100
			Item.Name.ID=278
			Item.Name.Amount=1
			ItemSet.Nether.Items=[112:20, 87:64, 113:15]
			ItemSet.Nether.Price=1000
			ItemSet.Nether.Message=The nether is yours
			Cmd.Heal.Price=100
			Cmd.Heal.Message=Succesfully healed
			Cmd.Heal.Cmd=heal %player%
			CmdSet.Stupid.Cmds=[freeze %player%, ban %player%, mute %player%, slay %player%]
			CmdSet.Stupid.Price=0
			CmdSet.Stupid.Message=LOL YOU ARE STUPID xD
			DCmd.Op.Price=10000
			DCmd.Op.Message1=You are now OP for a day
			DCmd.Op.Message2=You are no longer OP
			DCmd.Op.Cmd1=op %player%
			DCmd.Op.Cmd2=deop %player%
			DCmd.Op.Time=86400
			Perm.BuyItem.PermissionsNode=PointShop.buy.Item
			Perm.BuyItem.Price=250
			Perm.BuyItem.Message=Successfully bought the Permissions Node %PermissionsNode%
			Perm.BuyItem.GlobalPermission=true
			PermSet.Trade.PermissionsNodes=[PointShop.buy.Points, PointShop.buy.Money]
			PermSet.Trade.Price=400
			PermSet.Trade.Message=Successfully bought the Permissions Set %name%\s
			PermSet.Trade.GlobalPermission=true
			TimePerm.VipII.PermissionsNodes=[Commandbin.god, Commandbin.heal, Commandbin.feed]
			TimePerm.VipII.Price=5000
			TimePerm.VipII.Time=604800
			TimePerm.VipII.Message=You are now VipII for a week
			TimePerm.VipII.GlobalPermission=true
			TimePerm.Message=Your TimePerm is out (%name%)
			List.Cmd=[Heal]
			List.DCmd=[Op]
			List.CmdSet=[Stupid]
			List.Item=[Name]
			List.SellItem=[Diamond, Wood]
			List.ItemSet=[Nether]
			List.Perm=[BuyItem]
			List.PermSet=[Trade]
			List.TimePerm=[VipII]
			List.Message=/pshop list <cmd/dcmd/cmdset/item/sellItem/itemset/perm/permSet/timePerm>
			Disable.Cmd=false
			Disable.CmdSet=false
			Disable.DCmd=false
			Disable.Item=false
			Disable.SellItem=false
			Disable.ItemSet=false
			Disable.Money=false
			Disable.Perm=false
			Disable.PermSet=false
			Disable.Points=false
			Disable.TimePerm=false
			""";

	/**
	 * Nested maps add their key to the path with a dot, except at the root; any other value, lists
	 * included, ends a line. For example, Item.Name.Price comes from three nested maps.
	 */
	private static void flatten(String path, Object value, StringJoiner into) {
		if (value instanceof Map<?, ?> section) {
			section.forEach((key, child) -> flatten(path + (path.isEmpty() ? "" : ".") + key, child, into));
		} else {
			into.add(path + "=" + value);
		}
	}

	@Test
	void firstStartWritesEveryDefaultAndHooksPlayerPointsAndVault() throws Exception {
		Shop shop = new Shop(dir);
		String out = shop.run();
		assertTrue(out.contains("[PointShop] PlayerPoints found."), out);
		assertTrue(out.contains("[PointShop] Vault found."), out);
		assertTrue(out.contains("[PointShop] v1.9.7 is now enabled"), out);
		assertTrue(out.contains("PointShop v1.9.7 is now disabled"), out);
		// The file opens with a header comment, which YAML loading drops, so it is checked here
		// instead.
		assertTrue(shop.config().startsWith("# List of buyable things and other configurable things\n"));
		StringJoiner written = new StringJoiner("\n", "", "\n");
		flatten("", new Yaml().load(shop.config()), written);
		// The whole string is compared, so key order and every value must match, and nothing extra
		// may be written.
		assertEquals(DEFAULTS, written.toString());
	}

	@Test
	void laterStartsKeepWhatAnAdminDeleted() throws Exception {
		Shop shop = new Shop(dir);
		shop.run();
		// Deleting the Item.Name block after the first start must survive the next start, and the
		// buy then reports the item as unknown.
		shop.edit("Item:\n  Name:\n    Price: 100\n    ID: 278\n    Amount: 1\n", "");
		String out = shop.run("perm steve *", "points steve 1000", "steve /pshop buy item Name");
		assertFalse(shop.config().contains("Item:\n  Name:"));
		assertTrue(out.contains("[to steve] [PointShop] The Item Name could not be found"), out);
	}

	@Test
	void withoutPlayerPointsThePluginDisablesItself() throws Exception {
		// Only Vault is supplied, so start-up stops, the plugin never enables and its command is
		// unknown.
		String out = new Shop(dir).runWith(new String[] { "Vault" }, "perm steve *", "steve /pshop");
		assertTrue(out.contains("PlayerPoints not found, disabling PointShop v1.9.7"), out);
		assertTrue(out.contains("PointShop v1.9.7 is now disabled"), out);
		assertFalse(out.contains("is now enabled"), out);
		assertTrue(out.contains("[to steve] Unknown command"), out);
	}

	@Test
	void vaultIsNeededOnlyWhileVaultEnabled() throws Exception {
		Shop shop = new Shop(dir);
		String out = shop.runWith(new String[] { "PlayerPoints" });
		assertTrue(out.contains("Vault not found, disabling PointShop v1.9.7"), out);
		assertFalse(out.contains("is now enabled"), out);

		shop.edit("Vault:\n  Enabled: true", "Vault:\n  Enabled: false");
		// Buy tests the static PointShop.economy, which outlives a run, so it is cleared here to
		// force the no-economy menu.
		PointShop.economy = null;
		// With Vault off, the plugin still enables and the menu omits Points and Money. Buy points
		// only shows that menu, and the 50 money is untouched.
		out = shop.runWith(new String[] { "PlayerPoints" }, "perm steve *", "money steve 50", "steve /pshop buy",
				"steve /pshop buy points 5", "show steve");
		assertTrue(out.contains("[PointShop] You need Vault to use Economy"), out);
		assertTrue(out.contains("[PointShop] v1.9.7 is now enabled"), out);
		assertTrue(out.contains("[to steve] /pshop buy TimePerm   permissions for a time"), out);
		assertFalse(out.contains("buy Points"), out);
		assertFalse(out.contains("buy Money"), out);
		assertTrue(out.contains("money 50.0"), out);
	}
}
