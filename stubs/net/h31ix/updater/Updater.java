// Stand-in for the plug-in update client: no update server is reachable here, so it only logs that
// and changes nothing.
package net.h31ix.updater;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class Updater {

	public enum UpdateType {
		DEFAULT
	}

	public Updater(Plugin plugin, String slug, File file, UpdateType type, boolean announce) {
		plugin.getLogger().info("No update server is reachable for " + slug + "; " + file + " is not updated.");
	}
}
