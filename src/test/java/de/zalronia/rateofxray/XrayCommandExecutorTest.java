/*
 * Tests the /rx subcommands through PluginTestCase.rx, which runs a command as a recording sender
 * and returns what it was sent. It covers check and its bare-name shortcut, clearplayer and
 * clearall, search, top, avg and stats, help, the permission and argument checks, and the config
 * switches that leave players out of search and top. The expected probabilities are fixed numbers,
 * so any change to how the probability is computed breaks these assertions.
 */
package de.zalronia.rateofxray;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class XrayCommandExecutorTest extends PluginTestCase {
	
	@Test
	public void checkShowsDataOfAPlayer() throws Exception {
		start();
		Recorder admin = new Recorder("Admin", true);
		breakBlocks(new Recorder("Steve", false), STONE, DIAMOND_ORE);
		// The name is typed in lower case and still found, and the output shows it as stored,
		// Steve.
		String check = rx(admin, "check", "steve");
		assertTrue(check.contains("Steve:  2.0 blocks tracked"));
		assertTrue(check.contains("DIAMOND: 1  -  50.0 %"));
		assertTrue(check.contains("XRay Probability: 1639.34"));
		// A bare player name as the only argument gives the same output as check.
		assertEquals(check, rx(admin, "Steve"));
		assertTrue(rx(admin, "check", "nobody").contains("No data for Player nobody found."));
	}
	
	@Test
	public void clearplayerAndClearallRemoveData() throws Exception {
		start();
		Recorder admin = new Recorder("Admin", true);
		breakBlocks(new Recorder("Steve", false), STONE);
		breakBlocks(new Recorder("Alex", false), STONE);
		// The lookup ignores case: STEVE clears Steve's data and the reply echoes the name as
		// typed, so the second call finds nothing left.
		assertTrue(rx(admin, "clearplayer", "STEVE").contains("PlayerData for STEVE was cleared."));
		assertTrue(rx(admin, "clearplayer", "Steve").contains("Player Steve was not found or had no data."));
		assertEquals(1, plugin.data.cache.size());
		assertTrue(rx(admin, "clearall").contains("All data cleared"));
		assertEquals(0, plugin.data.cache.size());
	}
	
	@Test
	public void searchTopAvgAndStatsAnswerFromTheData() throws Exception {
		// no statistics at start, so avg and stats work them out from these blocks
		writeConfig("sendMCStats: false");
		start();
		Recorder admin = new Recorder("Admin", true);
		breakBlocks(new Recorder("Low", false), STONE, STONE, STONE, IRON_ORE);
		breakBlocks(new Recorder("High", false), STONE, DIAMOND_ORE);
		breakBlocks(new Recorder("Middle", false), STONE, GOLD_ORE);
		
		// High is at 1639.3 and Middle at 354.6, while Low falls below 300, so a minimum of 300
		// matches two players.
		String search = rx(admin, "search", "300");
		assertTrue(search.startsWith("Found: 2"));
		assertTrue(search.contains("High (1639.3)") && search.contains("Middle (354.6)"));
		// The optional second argument caps the list at one entry, and the reported count follows
		// the cap.
		assertTrue(rx(admin, "search", "300", "1").startsWith("Found: 1"));
		
		String top = rx(admin, "top", "2");
		// top orders by probability, highest first, and shows only the two requested.
		assertTrue(top.indexOf("High (1639.3)") < top.indexOf("Middle (354.6)"));
		assertFalse(top.contains("Low"));
		
		assertTrue(rx(admin, "avg").contains("Average xray-level: 672.98"));
		String stats = rx(admin, "stats");
		// stats sums over all players: 5 stone out of 8 blocks is 62.5 %.
		assertTrue(stats.contains("8.0 blocks tracked") && stats.contains("STONE: 5  -  62.5 %"));
		// The totals carry no probability line, unlike check.
		assertTrue(stats.contains("DIAMOND: 1") && !stats.contains("Probability"));
	}
	
	@Test
	public void helpListsTheSubcommandsTheSenderMayUse() throws Exception {
		start();
		String help = rx(new Recorder("Admin", true));
		assertTrue(help.contains("Usage: /rx <command> [<args>]"));
		assertTrue(help.contains("/rx check\u00a7d <player> \u00a79Checks the X-Ray probability of a player"));
		assertTrue(help.contains("/rx reloadconfig \u00a79reloads the config"));
		// A sender with none of the permissions gets one refusal line in place of the list.
		assertTrue(rx(new Recorder("Guest", false), "help").contains("You have no permission for any command of this plugin."));
	}
	
	@Test
	public void executorRefusesMissingPermissionAndTooFewArguments() throws Exception {
		start();
		// The refusal names the missing node, and the cache stays untouched.
		assertTrue(rx(new Recorder("Guest", false), "clearall").contains("Missing permission: rateofxray.command.clearall"));
		assertEquals(0, plugin.data.cache.size());
		// search needs a minimum, so calling it bare answers with its usage.
		assertTrue(rx(new Recorder("Admin", true), "search").contains("Usage: /rx search <minimum> [<max-amount>]"));
	}
	
	@Test
	public void searchAndTopLeaveOutPlayersAsConfigured() throws Exception {
		writeConfig("noWarnBeforeBlocks: 3");
		start();
		Recorder admin = new Recorder("Admin", true);
		Recorder banned = new Recorder("Banned", false);
		Recorder offline = new Recorder("Offline", false);
		Recorder inactive = new Recorder("Inactive", false);
		// Each of these four breaks three blocks, one of them a diamond, which reaches
		// noWarnBeforeBlocks; Few gets only two and so has a low block amount.
		for (Recorder player : new Recorder[] { new Recorder("Fair", false), banned, offline, inactive })
			breakBlocks(player, STONE, STONE, DIAMOND_ORE);
		breakBlocks(new Recorder("Few", false), STONE, DIAMOND_ORE);
		banned.banned = true;
		offline.online = false;
		// Moves Inactive's last play 31 days into the past so that it counts as inactive.
		inactive.lastPlayed -= 31 * 86400000L;
		// With the default filters, all five players who broke blocks are listed.
		assertTrue(rx(admin, "search", "0").startsWith("Found: 5"));
		
		String[] settings = { "includeBannedForSearch", "includeOfflineForSearch", "includeInactiveForSearch", "includeLowBlockAmountForSearch" };
		String[] leftOut = { "Banned", "Offline", "Inactive", "Few" };
		for (int i = 0; i < settings.length; i++) {
			StringBuilder config = new StringBuilder("noWarnBeforeBlocks: 3");
			for (String setting : settings)
				config.append("\n").append(setting).append(": ").append(setting != settings[i]);
			writeConfig(config.toString());
			rx(admin, "reloadconfig");
			String search = rx(admin, "search", "0");
			String top = rx(admin, "top");
			// Each round leaves out only its own player, so four of the five remain.
			assertTrue(search, search.startsWith("Found: 4") && !search.contains(leftOut[i]));
			assertTrue(top, top.contains("Fair") && !top.contains(leftOut[i]));
		}
	}
}
