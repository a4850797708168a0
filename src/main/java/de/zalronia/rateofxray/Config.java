/*
 * Holds the plugin's settings and their defaults, loaded through the BasicConfig parent and read
 * by the scheduler, the search filters and the save logging.
 */
package de.zalronia.rateofxray;

import de.zalronia.base.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

public class Config extends BasicConfig {

	public int warnDelaySeconds = 60 * 60;

	public int minWarnLevel = 75;
	public boolean logCreative = false;
	
	public List<String> disableWorlds = new ArrayList<String>();
	public boolean trackPlacements = true; 
	
	/**
	 * Measured in seconds; the default 600 gives a ten-minute autosave period once RateOfXray
	 * converts it to ticks.
	 */
	public int autosaveSeconds = 60 * 10;
	public int noWarnBeforeBlocks = 1000;
	
	public boolean sendMCStats = true;
	
	
	public boolean includeBannedForSearch = true;
	public boolean includeLowBlockAmountForSearch = true;
	public boolean includeInactiveForSearch = true;
	public boolean includeOfflineForSearch = true;
	public int inactiveAfterDays = 30;
	public boolean autoUpdate = true;
	public boolean notifyAboutSavesInConsole = true;
	
	
}
