// Stand-in for the Minecraft server's API: a command from plugin.yml, and how the server runs it.
package org.bukkit.command;

public class Command {

	private final String usage;
	private CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/**
	 * The server's part when a sender types "/label args...": a false result sends the usage from
	 * plugin.yml, an exception is reported to the sender.
	 */
	public boolean execute(CommandSender sender, String label, String... args) {
		try {
			if (executor.onCommand(sender, this, label, args))
				return true;
			sender.sendMessage(usage.replace("<command>", label));
		} catch (RuntimeException e) {
			sender.sendMessage("Internal error while running /" + label + ": " + e);
		}
		return false;
	}
}
