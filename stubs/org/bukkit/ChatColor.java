// Stand-in for the Minecraft server's API: the chat colours the plug-in uses.
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5'),
	BLUE('9'),
	GREEN('a'),
	AQUA('b'),
	RED('c'),
	LIGHT_PURPLE('d'),
	YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
