/*
 * Counts, per player and ore type, the tracked blocks that players break, and broadcasts a warning
 * to holders of rateofxray.warn once a player's getPercent value reaches minWarnLevel. Breaks are
 * ignored for untracked types, for disabled worlds, in creative mode unless logCreative is set,
 * and at positions that onBlockPlace recorded while trackPlacements was on. Counts live in the
 * shared plugin.data.cache, keyed by lowercased player name, and each counted break goes straight
 * on to warn.
 */
package de.zalronia.rateofxray;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class XRayBlockListener implements Listener {
	private final RateOfXray plugin;
	
	/**
	 * Counted blocks placed by players, as "world:x:y:z"; kept while the server runs.
	 */
	private final Set<String> placed = new HashSet<String>();
	
	public XRayBlockListener(RateOfXray plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		// Only tracked types are recorded, so the set never holds positions that onBlockBreak
		// would skip anyway.
		if (plugin.config.trackPlacements && getMaterial(event.getBlock()) != null)
			placed.add(getPosition(event.getBlock()));
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Player player = event.getPlayer();
		Block block = event.getBlock();
		PlayerData.Material material = getMaterial(block);
		
		if (material == null || plugin.config.disableWorlds.contains(block.getWorld().getName()))
			return;
		if (player.getGameMode() == GameMode.CREATIVE && !plugin.config.logCreative)
			return;
		// A placed block does not count, and is forgotten once broken.
		if (placed.remove(getPosition(block)))
			return;
		
		// The key is the lowercased name while PlayerData keeps the name as typed, so one player
		// shares a single entry whatever the case.
		PlayerData pd = plugin.data.cache.get(player.getName().toLowerCase());
		if (pd == null) {
			pd = new PlayerData(player.getName());
			plugin.data.cache.put(player.getName().toLowerCase(), pd);
		}
		// Indexes by the enum ordinal, so data has one slot per constant in declaration order:
		// STONE is slot 0 and EMERALD slot 6.
		pd.data[material.ordinal()]++;
		
		warn(pd);
	}
	
	/**
	 * Warns everyone with rateofxray.warn, at most once per warnDelaySeconds for a player.
	 */
	private void warn(PlayerData pd) {
		double percent = pd.getPercent();
		// Both thresholds must be met: with noWarnBeforeBlocks at 3, a player with 2 counted
		// blocks gets no warning however high the percent.
		if (pd.getSum() < plugin.config.noWarnBeforeBlocks || percent < plugin.config.minWarnLevel)
			return;
		// The 1000L makes the product a long, so a large delay cannot overflow int; a break inside
		// the window returns here even if the level is still high.
		if (System.currentTimeMillis() - pd.lastNotified < plugin.config.warnDelaySeconds * 1000L)
			return;
		
		pd.lastNotified = System.currentTimeMillis();
		// Rounds to one decimal: a percent of 12.34 gives 123 tenths, then 12.3.
		Bukkit.broadcast(ChatColor.RED + pd.name + " might be using X-Ray. Probability: " + Math.round(percent * 10) / 10.0, "rateofxray.warn");
	}
	
	private PlayerData.Material getMaterial(Block block) {
		switch (block.getType()) {
		case STONE:
			return PlayerData.Material.STONE;
		case IRON_ORE:
			return PlayerData.Material.IRON;
		case GOLD_ORE:
			return PlayerData.Material.GOLD;
		case REDSTONE_ORE:
		// Both redstone ore forms add to one counter.
		case GLOWING_REDSTONE_ORE:
			return PlayerData.Material.REDSTONE;
		case LAPIS_ORE:
			return PlayerData.Material.LAPIS;
		case DIAMOND_ORE:
			return PlayerData.Material.DIAMOND;
		case EMERALD_ORE:
			return PlayerData.Material.EMERALD;
		default:
			return null;
		}
	}
	
	private String getPosition(Block block) {
		return block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ();
	}
	
}
