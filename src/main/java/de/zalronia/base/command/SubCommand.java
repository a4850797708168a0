/*
 * Describes one subcommand: the name, permission node and handler are given at construction, while
 * the minimum argument count, usage and description are filled in afterwards by setters that
 * return the same object for chaining.
 */
package de.zalronia.base.command;

import org.bukkit.command.CommandSender;

/**
 * One "/label <name> args..." subcommand; the setters return this so they can be chained.
 */
public class SubCommand {
	
	private final String name;
	private final String permission;
	private SubHandler handler;
	/**
	 * Stays 0 when setMinArgs is never called.
	 */
	private int minArgs;
	/**
	 * Null until setUsage is called, and getUsage then returns null.
	 */
	private String usage;
	/**
	 * Null until setDescription is called, and getDescription then returns null.
	 */
	private String description;
	
	public SubCommand(String name, String permission, SubHandler handler) {
		this.name = name;
		this.permission = permission;
		this.handler = handler;
	}
	
	public SubCommand setMinArgs(int minArgs) {
		this.minArgs = minArgs;
		return this;
	}
	
	public SubCommand setUsage(String usage) {
		this.usage = usage;
		return this;
	}
	
	public SubCommand setDescription(String description) {
		this.description = description;
		return this;
	}
	
	public SubCommand setHandler(SubHandler handler) {
		this.handler = handler;
		return this;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPermission() {
		return permission;
	}
	
	public String getUsage() {
		return usage;
	}
	
	public String getDescription() {
		return description;
	}
	
	public int getMinArgs() {
		return minArgs;
	}
	
	public SubHandler getHandler() {
		return handler;
	}
	
	/**
	 * Delegates to the sender's own check, using this subcommand's permission node.
	 */
	public boolean hasPermisson(CommandSender sender) {
		return sender.hasPermission(permission);
	}
	
}
