// Stand-in for the Minecraft server, run from its console: loads the plug-in that plugin.yml names,
// enables it, then reads lines from standard input until "stop" or their end:
//   join NAME | op NAME | ban NAME | creative NAME
//   break NAME MATERIAL X Y Z [WORLD] | place NAME MATERIAL X Y Z [WORLD]
//   as NAME rx ARGS... | rx ARGS... | stop
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) JavaPlugin.readDescription().get("main")).newInstance();
		plugin.onEnable();

		CommandSender console = new CommandSender() {
			public String getName() {
				return "CONSOLE";
			}

			public void sendMessage(String message) {
				System.out.println(message);
			}

			public boolean hasPermission(String permission) {
				return true;
			}
		};

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			try {
				Player player;
				if (words[0].isEmpty())
					continue;
				else if (words[0].equals("rx"))
					run(plugin, console, words, 0);
				else if (words[0].equals("join"))
					Bukkit.join(new Player(words[1]));
				else if (words[0].equals("ban")) {
					player = Bukkit.getOfflinePlayer(words[1]);
					player.banned = true;
					player.online = false;
				}
				else if (!Arrays.asList("op", "creative", "as", "break", "place").contains(words[0]))
					System.out.println("Unknown line: " + line);
				else if ((player = Bukkit.getPlayer(words[1])) == null)
					System.out.println(words[1] + " is not online.");
				else if (words[0].equals("op"))
					player.op = true;
				else if (words[0].equals("creative"))
					player.gameMode = GameMode.CREATIVE;
				else if (words[0].equals("as"))
					run(plugin, player, words, 2);
				else if (words[0].equals("break"))
					Bukkit.getPluginManager().callEvent(new BlockBreakEvent(block(words), player));
				else
					Bukkit.getPluginManager().callEvent(new BlockPlaceEvent(block(words), player));
			} catch (RuntimeException e) {
				System.out.println("Cannot run \"" + line + "\": " + e);
			}
		}
		Bukkit.getPluginManager().disablePlugin(plugin);
	}

	/**
	 * The sender types the command at words[from], with the words after it as arguments.
	 */
	private static void run(JavaPlugin plugin, CommandSender sender, String[] words, int from) {
		Command command = plugin.getCommand(words[from]);
		if (command == null)
			sender.sendMessage("Unknown command: " + words[from]);
		else
			command.execute(sender, words[from], Arrays.copyOfRange(words, from + 1, words.length));
	}

	/**
	 * The block of "break|place NAME MATERIAL X Y Z [WORLD]".
	 */
	private static Block block(String[] words) {
		World world = new World(words.length > 6 ? words[6] : "world");
		return new Block(Material.valueOf(words[2].toUpperCase()), world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
	}
}
