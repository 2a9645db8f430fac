/*
 * Checks how timed purchases are ended when a player joins. Three server runs share one folder.
 * Entries that ran out are ended with their messages and their undo command on the console. An
 * unexpired entry stays in config.yml, and a later join does nothing with it.
 */
package org.black_ixx.pointShop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class JoinTest {

	@TempDir
	Path dir;

	/**
	 * Walks the loaded YAML maps key by key along a dotted path; a missing key before the last
	 * gives null, and the next get then throws NullPointerException.
	 */
	private static Object at(Object config, String path) {
		for (String key : path.split("\\.")) {
			config = ((Map<?, ?>) config).get(key);
		}
		return config;
	}

	@Test
	void joiningEndsWhatRanOutAndKeepsTheRest() throws Exception {
		Shop shop = new Shop(dir);
		shop.run();
		// The first run only wrote the default config; both default durations become -1, so
		// whatever the next run buys has run out by the later join.
		shop.edit("Time: 86400", "Time: -1");
		shop.edit("Time: 604800", "Time: -1");
		shop.run("perm steve *", "points steve 20000", "steve /pshop buy dcmd Op", "steve /pshop buy timeperm VipII");
		// String.replace restores every -1 at once, so the Op bought in the next run lasts 86400
		// again and stays after the join.
		shop.edit("Time: -1", "Time: 86400");
		String out = shop.run("perm steve *", "points steve 20000", "steve /pshop buy dcmd Op", "join steve");

		assertTrue(out.endsWith("""
				[to steve] [PointShop] Your TimePerm time is out (VipII)
				[to steve] [PointShop] You are no longer OP
				[console] deop steve
				PointShop v1.9.7 is now disabled
				"""), out);
		Object config = new Yaml().load(shop.config());
		assertEquals(0, at(config, "Time.Now.steve.Amount"));
		assertEquals(Map.of(), at(config, "Time.Now.steve.End"));
		assertEquals(Map.of(), at(config, "Time.Now.steve.Permissions"));
		assertEquals(1, at(config, "DTime.Now.steve.Amount"));
		assertEquals(Map.of("1", "Op"), at(config, "DTime.Now.steve.Name"));
		assertEquals(Map.of("1", "deop %player%"), at(config, "DTime.Now.steve.Cmd2"));
		assertTrue(((Number) at(config, "DTime.Now.steve.End.1")).longValue() > System.currentTimeMillis());

		// The kept Op ends a day later, so joining on a fourth start prints nothing to steve or
		// the console.
		out = shop.run("join steve");
		assertFalse(out.contains("[to steve]") || out.contains("[console]"), out);
	}
}
