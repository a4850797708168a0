// Stand-in for the Minecraft server's API: a player the server knows, online or not.
package org.bukkit;

public interface OfflinePlayer {

	String getName();

	boolean isBanned();

	boolean isOnline();

	/**
	 * Milliseconds since 1970; 0 for a player who never played.
	 */
	long getLastPlayed();
}
