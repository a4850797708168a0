// Stand-in for the Minecraft server's API: what the server and the libraries see of a plug-in.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

	void onEnable();

	void onDisable();

	FileConfiguration getConfig();

	void saveConfig();

	/**
	 * Reads config.yml from disk again.
	 */
	void reloadConfig();

	Logger getLogger();
}
