// Stand-in for the Minecraft server's API: the base of a plug-in's main class. It reads the
// plugin.yml on the classpath and keeps the plug-in's files in plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private final String name;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private FileConfiguration config;

	@SuppressWarnings("unchecked")
	public JavaPlugin() {
		Map<String, Object> description = readDescription();
		name = (String) description.get("name");
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		// A plugin.yml without commands fails here, though Bukkit allows it.
		for (Map.Entry<String, Map<String, String>> command : declared.entrySet())
			commands.put(command.getKey(), new Command(command.getValue().get("usage")));
	}

	/**
	 * Stand-in only: the plugin.yml on the classpath.
	 */
	public static Map<String, Object> readDescription() {
		return new Yaml().load(JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml"));
	}

	public File getDataFolder() {
		return new File("plugins", name);
	}

	/**
	 * Where the plug-in's classes were loaded from.
	 */
	public File getFile() {
		return new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save();
		} catch (IOException e) {
			// Bukkit logs a failed save instead of throwing.
			throw new RuntimeException(e);
		}
	}
}
