/*
 * Tests the plugin end to end on the stub server: the default config being written and reloaded,
 * break counting and its exclusions, warning broadcasts and their throttle, saving with the
 * upgrade from data format 1 to 2, and timed autosave. Each test starts from an empty plugin
 * folder and drives the plugin through start, stop and the helpers of PluginTestCase.
 */
package de.zalronia.rateofxray;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.GameMode;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

public class RateOfXrayTest extends PluginTestCase {
	
	@Test
	public void startWritesDefaultsAndReadsEditedConfig() throws Exception {
		start();
		Map<String, Object> written = new Yaml().load(new FileInputStream(new File(folder, "config.yml")));
		Config defaults = new Config();
		// Matches every declared field of a fresh Config with the key of the same name in the
		// written file, so a field added to Config must also be written with its default.
		for (Field field : Config.class.getDeclaredFields())
			assertEquals(field.getName(), field.get(defaults), written.get(field.getName()));
		stop();
		
		writeConfig("minWarnLevel: 50");
		start();
		assertEquals(50, plugin.config.minWarnLevel);
		// The file is edited while the plugin runs, and the new value is seen after reloadconfig.
		writeConfig("minWarnLevel: 60");
		assertTrue(rx(new Recorder("Admin", true), "reloadconfig").contains("Config reloaded."));
		assertEquals(60, plugin.config.minWarnLevel);
	}
	
	@Test
	public void breaksAreCountedPerPlayerAndMaterial() throws Exception {
		writeConfig("disableWorlds: [nether]");
		start();
		Recorder steve = new Recorder("Steve", false);
		Recorder alex = new Recorder("Alex", false);
		// Ten breaks at distinct positions: both redstone types add to one counter and DIRT is not
		// tracked, which gives {2,1,1,2,1,1,1}.
		breakBlocks(steve, STONE, STONE, IRON_ORE, GOLD_ORE, REDSTONE_ORE, GLOWING_REDSTONE_ORE, LAPIS_ORE, DIAMOND_ORE, EMERALD_ORE, DIRT);
		breakBlocks(alex, STONE);
		assertArrayEquals(new int[] { 2, 1, 1, 2, 1, 1, 1 }, counts("Steve"));
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0 }, counts("Alex"));
		
		// These three diamond breaks must not count: one is in the disabled world, one is at a
		// position placed just before, and one is made in creative mode.
		breakBlock(steve, DIAMOND_ORE, 1, "nether");
		placeBlock(steve, DIAMOND_ORE, 2);
		breakBlock(steve, DIAMOND_ORE, 2, "world");
		steve.gameMode = GameMode.CREATIVE;
		breakBlocks(steve, DIAMOND_ORE);
		// Only the diamond from the first batch remains.
		assertEquals(1, counts("Steve")[PlayerData.Material.DIAMOND.ordinal()]);
		
		plugin.config.logCreative = true;
		// the placed ore was forgotten once broken, so this one counts
		breakBlock(steve, DIAMOND_ORE, 2, "world");
		assertEquals(2, counts("Steve")[PlayerData.Material.DIAMOND.ordinal()]);
	}
	
	@Test
	public void warnsOnceToPlayersWithPermission() throws Exception {
		// With three blocks required, the miner's first two breaks stay below the threshold,
		// whatever their ratio.
		writeConfig("noWarnBeforeBlocks: 3");
		start();
		Recorder staff = new Recorder("Staff", true);
		Recorder guest = new Recorder("Guest", false);
		Recorder miner = new Recorder("Miner", false);
		breakBlocks(miner, STONE, DIAMOND_ORE);
		breakBlocks(guest, STONE, STONE, STONE);
		assertEquals(Arrays.asList(), staff.got);
		
		// The third break reaches the threshold, and only the op Staff receives the broadcast, not
		// Guest.
		breakBlocks(miner, DIAMOND_ORE);
		assertEquals(1, staff.got.size());
		assertTrue(staff.got.get(0).contains("Miner"));
		assertTrue(staff.got.get(0).contains("2185.8"));
		assertEquals(Arrays.asList(), guest.got);
		
		// A further qualifying break falls inside the warn delay and sends nothing more.
		breakBlocks(miner, DIAMOND_ORE);
		assertEquals(1, staff.got.size());
	}
	
	@Test
	public void savedDataIsReadBackAndVersion1IsUpgraded() throws Exception {
		start();
		Recorder steve = new Recorder("Steve", true);
		breakBlocks(steve, STONE, EMERALD_ORE);
		assertTrue(rx(steve, "save").contains("Save done."));
		// The saved format is a version line "2", then each player's name and seven counts joined
		// by colons.
		assertEquals(Arrays.asList("2", "Steve:1:0:0:0:0:0:1"), readData());
		
		// This break is never saved by command, yet it reads back after the restart.
		breakBlocks(steve, DIAMOND_ORE);
		stop();
		start();
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 1, 1 }, counts("steve"));
		stop();
		
		// A version-1 line has six counts; loading appends 0 for emerald, and the next write uses
		// version 2.
		writeData("1", "Old:5:1:0:0:0:2");
		start();
		assertArrayEquals(new int[] { 5, 1, 0, 0, 0, 2, 0 }, counts("old"));
		stop();
		assertEquals(Arrays.asList("2", "Old:5:1:0:0:0:2:0"), readData());
	}
	
	@Test
	public void autosaveWritesData() throws Exception {
		writeConfig("autosaveSeconds: 1");
		start();
		breakBlocks(new Recorder("Steve", false), STONE);
		// Polls up to 30 times at 100 ms, about three seconds, for the one-second autosave to
		// write the file.
		for (int i = 0; i < 30 && !dataFile.exists(); i++)
			Thread.sleep(100);
		assertEquals(Arrays.asList("2", "Steve:1:0:0:0:0:0:0"), readData());
	}
}
