// Stand-in for the Minecraft server's API: runs plug-in tasks on timers, at 20 ticks a second.
package org.bukkit.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Plugin, Timer> timers = new HashMap<Plugin, Timer>();

	/**
	 * Runs the task after delay ticks, then every period ticks, on a daemon thread.
	 */
	public synchronized void runTaskTimerAsynchronously(final Plugin plugin, final Runnable task, long delay, long period) {
		// Bukkit returns a BukkitTask here; this stub returns nothing.
		if (!timers.containsKey(plugin))
			timers.put(plugin, new Timer(true));
		timers.get(plugin).schedule(new TimerTask() {
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					plugin.getLogger().severe("Task failed: " + e);
				}
			}
		}, delay * 50, period * 50);
	}

	public synchronized void cancelTasks(Plugin plugin) {
		Timer timer = timers.remove(plugin);
		if (timer != null)
			timer.cancel();
	}
}
