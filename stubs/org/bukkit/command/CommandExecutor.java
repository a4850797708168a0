// Stand-in for the Minecraft server's API: what runs a plug-in's command.
package org.bukkit.command;

public interface CommandExecutor {

	/**
	 * False makes the server send the sender the command's usage.
	 */
	boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);
}
