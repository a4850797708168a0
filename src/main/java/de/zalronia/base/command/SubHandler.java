/*
 * Base for command handlers: subclasses implement handle, and the final helpers build red or green
 * chat messages by joining their parts, or look up a player by name.
 */
package de.zalronia.base.command;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class SubHandler {
	public abstract void handle(CommandSender sender, String[] args);
	
	/**
	 * With no arguments the result is just the color code.
	 */
	public final String bad(String...s){
		StringBuilder sb=new StringBuilder();
		sb.append(ChatColor.RED);
		for(String i:s){
			sb.append(i);
		}
		return sb.toString();
	}
	public final String ok(String...s){
		StringBuilder sb=new StringBuilder();
		sb.append(ChatColor.GREEN);
		for(String i:s){
			sb.append(i);
		}
		return sb.toString();
	}
	public final Player player(String name){
		return Bukkit.getPlayer(name);
	}

}
