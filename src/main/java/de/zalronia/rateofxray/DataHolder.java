/*
 * Keeps every player's block counts in memory, keyed by lower-cased name, and persists them as a
 * gzip-compressed UTF-8 text file. read loads the file at startup; write replaces it whole, first
 * filling a ".new" file and then swapping it in. The first line holds the format version, and each
 * further line is one PlayerData in serialized form.
 */
package de.zalronia.rateofxray;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataHolder {
	
	final private RateOfXray plugin;
	public final HashMap<String, PlayerData >cache = new HashMap<String, PlayerData>();

	File playerDataFile;
	
	
	public DataHolder(RateOfXray plugin)  {
		this.plugin = plugin;
		playerDataFile = new File(plugin.getDataFolder(), "playerdata.txt.gz");
	}
	
	public void read() {
		if (!plugin.getDataFolder().exists()) {
			plugin.log.info("No datafolder found.");
			return;
		}
		
		plugin.log.info("Loading data...");
		readPlayerData();
	}
	
	public void write() {
		if (!plugin.getDataFolder().exists()) {
			plugin.log.info("Datafolder was missing. Creating...");
			plugin.getDataFolder().mkdirs();
		}
		
		if (plugin.config.notifyAboutSavesInConsole)
			plugin.log.info("Saving data...");
		
		
		writePlayerData();
	}
	
	/**
	 * Read cached Player data
	 * version 1 and 2 storage format
	 */
	private void readPlayerData() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(playerDataFile)), "UTF-8"));
			
			// The version on the first line decides how PlayerData.fromString splits every
			// following line, so files in format 1 still load.
			int version = Integer.valueOf(reader.readLine().trim());
			
			String line = reader.readLine();
			while (line != null) {
				if (line.length() != 0) {
					PlayerData pd = PlayerData.fromString(line, version);
					// Lower-casing matches the lookups in the commands, so a name in any letter
					// case maps to one entry; a later line with the same name replaces an earlier
					// one.
					cache.put(pd.name.toLowerCase(), pd);
				}
				line = reader.readLine();
			}
			
			reader.close();
			
		} catch (IOException e) {
			// A missing file lands here too, so a first start only logs and leaves the cache
			// empty.
			plugin.log.severe("Reading playerdata failed (First start?) " + e.getClass());
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception e2) {
			}
		}
	}
	
	/**
	 * Write cached player data
	 * version 2 storage format
	 */
	private void writePlayerData() {
		BufferedWriter writer = null;
		try {
			File tmpFile = safeWriteStart(playerDataFile);
			
			writer = new BufferedWriter(new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(tmpFile)), "UTF-8"));
			// This method writes the current format number, so files it saves reload through the
			// version 2 branch.
			writer.append(PlayerData.version + "");
			writer.newLine();
			
			for (PlayerData pd : cache.values()) {
				writer.append(pd.getSerialized());
				writer.newLine();
			}
			writer.close();
			
			safeWriteEnd(playerDataFile);
		}
		catch (IOException e) {
			plugin.log.severe("PlayerDataWriting failed"); 
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e2) {
			}
			// Unlike reading, a failed save is rethrown so the caller sees it.
			throw new RuntimeException(e);
		}
	}
	
	protected File safeWriteStart(File file) throws IOException {
		File newFile = new File(file + ".new");
		if (newFile.exists())
			newFile.delete();
		newFile.createNewFile();
		return newFile;
	}
	
	protected void safeWriteEnd(File file) {
		File newFile = new File(file + ".new");
		if (file.exists()) {
			if (!file.delete()) {
				plugin.log.severe("Datafile could not be deleted. Move " + newFile + " to " + file + " before next load or any progress since last successfull save will be lost.");
			}
		}
		
		// The previous data file is untouched until safeWriteEnd runs, so a failure while writing
		// the ".new" file leaves the older save in place.
		newFile.renameTo(file);
	}
	

}
