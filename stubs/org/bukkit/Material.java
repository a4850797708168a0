// Stand-in for the Minecraft server's API: the block types the plug-in counts, and DIRT as one it
// does not.
package org.bukkit;

public enum Material {
	STONE,
	IRON_ORE,
	GOLD_ORE,
	REDSTONE_ORE,
	GLOWING_REDSTONE_ORE,
	LAPIS_ORE,
	DIAMOND_ORE,
	EMERALD_ORE,
	DIRT
}
