// Stand-in for the Minecraft server's API: a player, who can type commands. An op has every
// permission, others none; messages are printed with the player's name.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player implements OfflinePlayer, CommandSender {

	private final String name;
	public boolean online, banned, op;
	public long lastPlayed;
	public GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isBanned() {
		return banned;
	}

	public boolean isOnline() {
		return online;
	}

	public long getLastPlayed() {
		return lastPlayed;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
