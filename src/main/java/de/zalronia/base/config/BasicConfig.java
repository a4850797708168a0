package de.zalronia.base.config;

import org.bukkit.plugin.Plugin;

/**
 * A config bound to the config.yml of one plugin.
 */
public abstract class BasicConfig extends AbstractConfig {
	
	// Private, so AbstractConfig does not bind it.
	private Plugin plugin;
	
	/**
	 * Must be called before load(), which reloads through this plugin; returns this for chaining.
	 */
	public BasicConfig setFile(Plugin plugin) {
		this.plugin = plugin;
		return this;
	}
	
	/**
	 * Re-reads config.yml from disk, so edits to the file take effect, then binds the fields.
	 */
	public void load() {
		plugin.reloadConfig();
		load(plugin);
	}
	
}
