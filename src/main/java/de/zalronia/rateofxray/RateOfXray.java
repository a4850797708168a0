/*
 * Plugin entry point that wires the parts together on enable. It creates the data store and the
 * statistics, registers the block listener and the /rx command executor, loads the config and the
 * saved player data, and schedules repeated saves. It then optionally starts metrics graphs and
 * the updater. On disable it writes the data once more.
 */
package de.zalronia.rateofxray;

import de.zalronia.base.org.mcstats.Metrics;
import de.zalronia.rateofxray.stat.Statistics;

import java.io.IOException;
import java.util.logging.Logger;

import net.h31ix.updater.Updater;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class RateOfXray extends JavaPlugin implements Listener {
	
	public final Config config = new Config();
	public DataHolder data;
	public Statistics stats;
	Logger log;
	
	@Override
	public void onEnable() {
		data = new DataHolder(this);
		stats = new Statistics(this);
		log = getLogger();
		
		Bukkit.getPluginManager().registerEvents(new XRayBlockListener(this), this);
		this.getCommand("rx").setExecutor(new XrayCommandExecutor(this));
		// The config must load before the timer below reads autosaveSeconds and before the metrics
		// and update steps read their flags.
		config.setFile(this).load();
		data.read();
		
		// schedule cyclic save
		Bukkit.getScheduler().runTaskTimerAsynchronously(this, new Runnable() {
			public void run() {
				data.write();
			}
		}, config.autosaveSeconds * 19, config.autosaveSeconds*20);
		
		handleMetricsInit();

		handleAutoUpdate();
	}

	private void handleAutoUpdate() {
		try {
			if (config.autoUpdate) 
				new Updater(this, "rate-xray", this.getFile(), Updater.UpdateType.DEFAULT, true);
		}
		catch (Exception e) {
			log.warning("Caught exception during autoupdate: " + e.getClass() + ": " + e.getMessage());
		}
	}
	
	private void handleMetricsInit() {
		if (!config.sendMCStats) {
			log.info("No McStats are recorded");
			return;
		}

		// An IOException anywhere in this setup ends it without a message and without starting
		// metrics.
		try {
			Metrics metrics = new Metrics(this);
			metrics.createGraph("Total Records").addPlotter(new Metrics.Plotter() {
				public int getValue() {
					return data.cache.size();
				}
			});

			metrics.createGraph("AVG WarnLevel").addPlotter(new Metrics.Plotter() {
				public int getValue() {
					// Each plotter asks the statistics to regenerate if needed before reading a
					// value from them.
					stats.regenerateIfNeeded();
					return (int) stats.avgWarnLevel;
				}
			});

			metrics.createGraph("Creation Time_3").addPlotter(new Metrics.Plotter() {
				public int getValue() {
					stats.regenerateIfNeeded();
					return Math.max(1, stats.time);
				}
			});

			Metrics.Graph broken = metrics.createGraph("Block broken");
			for (final PlayerData.Material mat : PlayerData.Material.values()) {
				broken.addPlotter(new Metrics.Plotter(mat+"") {
					public int getValue() {
						stats.regenerateIfNeeded();
						return stats.sums[mat.ordinal()];
					}
				});
			}
			Metrics.Graph limit = metrics.createGraph("Block broken int limit reached");
			for (final PlayerData.Material mat : PlayerData.Material.values()) {
				limit.addPlotter(new Metrics.Plotter(mat+"") {
					public int getValue() {
						stats.regenerateIfNeeded();
						return stats.reachedLimit[mat.ordinal()] ? 1 : -1;
					}
				});
			}
			metrics.start();
		} catch (IOException e) {
		}
	}

	@Override
	public void onDisable() {
		data.write();
	}
}
