/*
 * Holds one player's mined-block counts per ore type and turns them into an X-ray score. Counts
 * sit in data, indexed by Material ordinal, and getPercents turns them into shares of the total.
 * getPercent weights each share against its expected share in max and the material's influence.
 * formatData renders counts, shares and score as colored chat text. getSerialized and fromString
 * convert to and from the colon-separated lines DataHolder stores, and include filters players for
 * searches using the config.
 */
package de.zalronia.rateofxray;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;

public class PlayerData {
	public static enum Material {
		STONE(0),
		IRON(0.7),
		GOLD(1),
		REDSTONE(1.2),
		LAPIS(0.7),
		DIAMOND(4),
		EMERALD(2);
		
		/**
		 * This is the material's weight in the score; STONE's 0 keeps the most common block from
		 * adding to it.
		 */
		final double influence;
		Material(double multiplier) {
			influence = multiplier;
		}
	}
	
	public final static int version = 2;
	
	// expected maximum share of each material among all broken blocks
	final static double[] max = new double[Material.values().length];
	static {
		// The array is indexed by ordinal so it lines up with data and the enum order; a new
		// Material needs an entry here or its max stays 0.
		max[Material.STONE.ordinal()] = 1;
		max[Material.IRON.ordinal()] = 0.007d;
		max[Material.GOLD.ordinal()] = 0.00141d;
		max[Material.LAPIS.ordinal()] = 0.00079d; 
		max[Material.REDSTONE.ordinal()] = 0.00930d;
		max[Material.DIAMOND.ordinal()] = 0.00122d;
		max[Material.EMERALD.ordinal()] = 0.00070d;
		
	}
	
	public String name;
	public int[] data = new int[Material.values().length];
	public long lastNotified;
	
	static public PlayerData fromString(String line, int detectedVersion) {
		PlayerData data = new PlayerData();
		
		if (detectedVersion == 1) {
			String[] arr = line.split(":");
			data.name = arr[0];
			// Format 1 has no emerald column, so that count stays 0 for old records.
			data.data[Material.STONE.ordinal()] = Integer.valueOf(arr[1]);
			data.data[Material.IRON.ordinal()] = Integer.valueOf(arr[2]);
			data.data[Material.GOLD.ordinal()] = Integer.valueOf(arr[3]);
			data.data[Material.REDSTONE.ordinal()] = Integer.valueOf(arr[4]);
			data.data[Material.LAPIS.ordinal()] = Integer.valueOf(arr[5]);
			data.data[Material.DIAMOND.ordinal()] = Integer.valueOf(arr[6]);
			
		}
		else if (detectedVersion == 2) {
			String[] arr = line.split(":");
			data.name = arr[0];
			data.data[Material.STONE.ordinal()] = Integer.valueOf(arr[1]);
			data.data[Material.IRON.ordinal()] = Integer.valueOf(arr[2]);
			data.data[Material.GOLD.ordinal()] = Integer.valueOf(arr[3]);
			data.data[Material.REDSTONE.ordinal()] = Integer.valueOf(arr[4]);
			data.data[Material.LAPIS.ordinal()] = Integer.valueOf(arr[5]);
			data.data[Material.DIAMOND.ordinal()] = Integer.valueOf(arr[6]);
			data.data[Material.EMERALD.ordinal()] = Integer.valueOf(arr[7]);
			
		}
		else
			throw new RuntimeException("Unknown data version: " + detectedVersion);

		return data;
	}
	
	public PlayerData() {
	}
	
	public PlayerData(String name) {
		this.name = name;
	}
	

	public int getSum() {
		int sum = 0;
		for (int value : data) 
			sum += value;
		
		return sum;
	}
	
	public String getSerialized() {
		
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		for (int value : data) {
			sb.append(':');
			sb.append(value);
		}
		
		return sb.toString();
	}
	
	public String formatData() {
		StringBuilder sb = new StringBuilder();
		
		double sum = getSum();
		double[] perc = getPercents();
		
		sb.append(ChatColor.LIGHT_PURPLE);
		if (name != null) {
			sb.append(name);
			sb.append(":  ");
		}
		sb.append(sum);
		sb.append(" blocks tracked\n");
		
		if (sum < 500) {
			sb.append(ChatColor.RED + "Less than 500 Blocks broken. Too early to judge\n");
		}

		// format color: Warn when over 10. red is probably xray over 17
		for (PlayerData.Material m : Material.values()) {
			ChatColor color = ChatColor.GREEN;
			double over = perc[m.ordinal()] / max[m.ordinal()];
			if (over > 10d) color = ChatColor.YELLOW;
			if (over > 17d) color = ChatColor.RED;
			// over compares a share with its expected share. For example, 20 diamonds in 1000
			// blocks give 0.02 / 0.00122 ≈ 16.4, shown in yellow.
			format(sb, color, m.toString(), data[m.ordinal()], perc[m.ordinal()]);
		}
		
		if (name != null) {
			sb.append(ChatColor.DARK_PURPLE);
			sb.append("XRay Probability: ");
			sb.append(getPercent());
		}
		
		return sb.toString();
	}
	
	
	protected void format(StringBuilder sb, ChatColor color, String name, int amount, double percent) {
		sb.append(color);
		sb.append(name);
		sb.append(": ");
		sb.append(amount);
		sb.append("  -  ");
		// Rounds the share to two decimals of a percent; e.g. 0.012345 × 10000 rounds to 123,
		// which prints as 1.23 %.
		sb.append((double) Math.round(percent *10000) / 100);
		sb.append(" %");
		sb.append('\n');
	}
	
	public double getPercent() {
		double[] perc = getPercents();
		for (PlayerData.Material m : Material.values()) 
			perc[m.ordinal()] = perc[m.ordinal()]  / max[m.ordinal()] * m.influence;
		return sumArray(perc);
	}

	protected double[] getPercents() {
		double sum = getSum();
		
		double[] perc = new double[this.data.length];
		for (PlayerData.Material m : Material.values()) 
			perc[m.ordinal()] = this.data[m.ordinal()]  / sum;
		
		return perc;
	}
	
	protected static double sumArray(double[]da) {
		double sum = 0;
		for (double value : da)
			sum += value;
		return sum;
	}

	protected boolean include(Config config) {
		OfflinePlayer player = Bukkit.getOfflinePlayer(name);
		if (player == null) return false;
		if (player.isBanned() && !config.includeBannedForSearch) return false;
		if (getSum() < config.noWarnBeforeBlocks && !config.includeLowBlockAmountForSearch) return false;
		if (!config.includeOfflineForSearch && !player.isOnline()) return false;
		// 86400000 is the number of milliseconds in one day. The product is computed in long
		// arithmetic, since 30 days already give 2,592,000,000 ms, which is beyond the int range.
		if (System.currentTimeMillis() - player.getLastPlayed() > 86400000L * config.inactiveAfterDays  && !config.includeInactiveForSearch) return false;
		return true;
	}
	

}
