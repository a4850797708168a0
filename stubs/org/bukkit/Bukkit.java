// Stand-in for the Minecraft server's API, which is not on Maven Central: the server's one entry
// point, keeping the players it has seen.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static final PluginManager pluginManager = new PluginManager();
	private static final BukkitScheduler scheduler = new BukkitScheduler();
	/**
	 * Keyed by lowercased name.
	 */
	private static final Map<String, Player> players = new HashMap<String, Player>();

	private Bukkit() {
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * The online player of that name in any case, or null.
	 */
	public static Player getPlayer(String name) {
		// Exact name only in this stub; Bukkit's getPlayer also matches the start of an online
		// player's name.
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	/**
	 * Never null: a player who never joined is offline, not banned, and last played at 0.
	 */
	public static Player getOfflinePlayer(String name) {
		if (!players.containsKey(name.toLowerCase()))
			players.put(name.toLowerCase(), new Player(name));
		return players.get(name.toLowerCase());
	}

	/**
	 * Stand-in only: the player comes online, as "join NAME" at the console.
	 */
	public static void join(Player player) {
		player.online = true;
		player.lastPlayed = System.currentTimeMillis();
		players.put(player.getName().toLowerCase(), player);
	}

	/**
	 * Sends the message to the console and to every online player with the permission.
	 */
	public static void broadcast(String message, String permission) {
		System.out.println(message);
		for (Player player : players.values()) {
			if (player.isOnline() && player.hasPermission(permission))
				player.sendMessage(message);
		}
	}
}
