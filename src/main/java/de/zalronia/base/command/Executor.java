/*
 * Dispatches a Bukkit command to named subcommands that a subclass registers. The constructor
 * calls setupCommands, which fills the subcommands map through addSub. onCommand then looks up
 * args[0] in lower case and checks the sender's permission and the argument count. It hands the
 * full args array to the SubCommand's handler. An empty call, "help" or "?" lists the subcommands
 * the sender may use, and an unknown first word is either rejected or rewritten to the default
 * subcommand.
 */
package de.zalronia.base.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public abstract class Executor implements CommandExecutor {
	
	/**
	 * Keys must be lower case to be reachable, since onCommand lower-cases args[0] before the
	 * lookup.
	 */
	public Map<String, SubCommand> subcommands = new LinkedHashMap<String, SubCommand>();
	
	public Executor() {
		// This runs inside the superclass constructor, before a subclass's own field initialisers
		// and constructor body. Registered handlers must therefore read subclass fields only when
		// invoked, not while being set up.
		setupCommands();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		if (args.length == 0 || (args[0].equalsIgnoreCase("help") || args[0].equals("?")))
			return sendUsage(sender, commandLabel);
		
		String subcommandName = args[0].toLowerCase(); 
		SubCommand sub = subcommands.get(subcommandName);
		
		// sub command not found
		if (sub == null) {
			
			// If we have a default command, add it. Else return error.
			if (getDefaultCommand() == null) {
				sender.sendMessage(ChatColor.RED + "Command /" + commandLabel + " " + subcommandName + " was not found. Try /" + commandLabel + " help");
				return false;
			}
			else {
				// Shifts every argument one slot right and puts the default name first. For
				// example, "/rx Steve" becomes args {"check", "Steve"}, and dispatch then runs
				// again on it.
				String[] argsnew = new String[args.length + 1];
				for (int i = 0; i < args.length; i++) 
					argsnew[i + 1] = args[i];
				argsnew[0] = getDefaultCommand();

				return onCommand(sender, cmd, commandLabel, argsnew);
			}
		}
		
		// missing permission
		if (!sub.hasPermisson(sender)) {
			sender.sendMessage(String.format("%sMissing permission: " + sub.getPermission(), ChatColor.RED));
			return false;
		}
		
		// wrong argument count
		if (args.length-1 < sub.getMinArgs()) {
			sender.sendMessage(String.format("Usage: /%s %s %s", commandLabel, sub.getName(), sub.getUsage()));
			return false;
		}
		
		// exec command
		sub.getHandler().handle(sender, args);
		
		return true;
	}


	private boolean sendUsage(CommandSender sender, String commandLabel) {
		List<SubCommand> avail = availableCommands(sender);
		
		if (!avail.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "Usage: /" + commandLabel + " <command> [<args>]");
			for (SubCommand sub : avail) {
				String usage = "";
				if (sub.getUsage() != null)
					usage = ChatColor.LIGHT_PURPLE + " " + sub.getUsage();
				sender.sendMessage(String.format("%s/%s %s%s %s%s", ChatColor.GREEN, commandLabel, sub.getName(), usage, ChatColor.BLUE, sub.getDescription()));
			}
		}
		else
			sender.sendMessage(ChatColor.RED + "You have no permission for any command of this plugin.");
		
		return false;
	}
	
	protected abstract void setupCommands();
	
	protected SubCommand addSub(String name, SubHandler handler) {
		// Permission nodes are built as base + ".command." + name, e.g.
		// "rateofxray.command.check".
		SubCommand cmd = new SubCommand(name, getBasePermission() + ".command." + name, handler);
		subcommands.put(name, cmd);
		return cmd;
	}
	
	protected SubCommand addSub(String name) {
		return addSub(name, null);
	}
	
	private List<SubCommand> availableCommands(CommandSender sender) {
		ArrayList<SubCommand> items = new ArrayList<SubCommand>();
		for (SubCommand sub : subcommands.values()) {
			if (sub.hasPermisson(sender))
				items.add(sub);
		}
		return items;
	}
	
	protected abstract String getBasePermission();
	
	/**
	 * If non-null this command will be used when the first argument is not a valid subcommand-name
	 */
	protected String getDefaultCommand() {
		return null;
	}
	
}
