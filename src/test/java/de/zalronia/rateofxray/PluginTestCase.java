package de.zalronia.rateofxray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import de.zalronia.rateofxray.stat.Statistics;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the plug-in on the stand-in server, in target/plugins/RateOfXray.
 */
public abstract class PluginTestCase {
	
	/**
	 * Relative, so it resolves against the directory the tests run in.
	 */
	static final File folder = new File("plugins/RateOfXray");
	static final File dataFile = new File(folder, "playerdata.txt.gz");
	RateOfXray plugin;
	// where breakBlocks breaks, never twice at one place
	private int nextX = 1000;
	
	/**
	 * An online player that keeps what it is sent; an op has every permission.
	 */
	static class Recorder extends Player {
		final List<String> got = new ArrayList<String>();
		
		Recorder(String name, boolean op) {
			super(name);
			// op is set before join, so the player already has permissions when it comes online.
			this.op = op;
			// join replaces any earlier player of the same name in the server's static player map,
			// which outlives each test.
			Bukkit.join(this);
		}
		
		@Override
		public void sendMessage(String message) {
			got.add(message);
		}
	}
	
	@Before
	public void clean() {
		// listFiles gives null before the folder exists; only files directly inside it are
		// deleted.
		File[] files = folder.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
	
	@After
	public void stop() {
		if (plugin != null)
			Bukkit.getPluginManager().disablePlugin(plugin);
		// Cleared so that @After, running after a test's own stop(), does not disable the plugin
		// twice.
		plugin = null;
	}
	
	/**
	 * The server loads a plug-in's classes anew at each start, so their static fields start over;
	 * here one JVM runs every test, so the statistics' throttle is reset by hand.
	 */
	void start() throws Exception {
		Field lastGenerated = Statistics.class.getDeclaredField("lastGenerated");
		lastGenerated.setAccessible(true);
		// null because the field is static; 0 lies far in the past, so the throttle lets the first
		// run through.
		lastGenerated.setLong(null, 0);
		plugin = new RateOfXray();
		// onEnable is called directly, with the config and data files already written by the test.
		plugin.onEnable();
	}
	
	void writeConfig(String... lines) throws IOException {
		write(new FileOutputStream(new File(folder, "config.yml")), lines);
	}
	
	void writeData(String... lines) throws IOException {
		write(new GZIPOutputStream(new FileOutputStream(dataFile)), lines);
	}
	
	private void write(OutputStream out, String... lines) throws IOException {
		folder.mkdirs();
		// UTF-8 is explicit so the files do not depend on the platform charset.
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		for (String line : lines)
			writer.write(line + "\n");
		// Closing also closes a GZIP stream, which writes its trailer; without it the data file
		// cannot be read back.
		writer.close();
	}
	
	List<String> readData() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(dataFile)), "UTF-8"));
		List<String> lines = new ArrayList<String>();
		for (String line = reader.readLine(); line != null; line = reader.readLine())
			lines.add(line);
		reader.close();
		return lines;
	}
	
	void breakBlock(Player player, Material type, int x, String world) {
		// y and z are fixed at 64 and 0, so only x and the world tell positions apart.
		Bukkit.getPluginManager().callEvent(new BlockBreakEvent(new Block(type, new World(world), x, 64, 0), player));
	}
	
	void breakBlocks(Player player, Material... types) {
		for (Material type : types)
			breakBlock(player, type, nextX++, "world");
	}
	
	void placeBlock(Player player, Material type, int x) {
		Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(new Block(type, new World("world"), x, 64, 0), player));
	}
	
	/**
	 * The sender types "/rx args..."; gives all that it was sent back, one line each.
	 */
	String rx(Recorder sender, String... args) {
		int before = sender.got.size();
		// Goes through Command.execute, so a false result's usage text and error messages are
		// captured too.
		plugin.getCommand("rx").execute(sender, "rx", args);
		StringBuilder sb = new StringBuilder();
		// Only what this command sent, counted from the size taken before.
		for (String message : sender.got.subList(before, sender.got.size()))
			sb.append(message).append('\n');
		return sb.toString();
	}
	
	int[] counts(String name) {
		// The name is lowercased as the listener keys the cache.
		return plugin.data.cache.get(name.toLowerCase()).data;
	}
}
