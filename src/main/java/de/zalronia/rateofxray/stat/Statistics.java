/*
 * Aggregates cached player data into an average warn percentage and per-material totals clamped to
 * int range. regenerateIfNeeded rebuilds both at most once per 60 seconds, times the rebuild, and
 * leaves results in public fields.
 */
package de.zalronia.rateofxray.stat;

import de.zalronia.rateofxray.PlayerData;
import de.zalronia.rateofxray.RateOfXray;

public class Statistics {

    static final String decompilerInfo =
            "If you are wondering why im regenerating the data every" +
            "60 seconds if needed, take a look at RateOfXray.handleMetricsInit. " +
            "I cant generate the data once before, so i have to check im not using " +
            "outdated data. There might be a callback for generating data, but i " +
            "havent found it.";

    private final RateOfXray plugin;
    public int[] sums;
    public boolean[] reachedLimit;
    public int time;
    public double avgWarnLevel;
    /**
     * Static, so the 60-second window is shared by every Statistics instance.
     */
    static long lastGenerated;

    public Statistics(RateOfXray plugin) {
        this.plugin = plugin;
    }

    /**
     * Regenerate the Data if it is outdated.
     */
    public synchronized void regenerateIfNeeded() {
        if (System.currentTimeMillis() - lastGenerated > 60 * 1000) {
            lastGenerated = System.currentTimeMillis();
            generateAvgWarnLevel();
            generateSums();
            // Elapsed milliseconds of the rebuild, since lastGenerated was stamped just before it.
            time = (int) (System.currentTimeMillis() - lastGenerated);
        }
    }

    protected void generateAvgWarnLevel() {
        double sum = 0;
        int count = 0;
        for (PlayerData pd : plugin.data.cache.values()) {
            sum += pd.getPercent();
            count++;
        }
        // With an empty cache this is 0.0/0, so avgWarnLevel becomes NaN.
        avgWarnLevel = sum / count;
    }

    protected void generateSums() {
        // Totals are summed as long so they can exceed int range before clamping.
        long[] sum = new long[PlayerData.Material.values().length];
        for (PlayerData pd : plugin.data.cache.values()) {
            for (int i = 0; i < pd.data.length; i++) {
                sum[i] += pd.data[i];
            }
        }
        sums = new int[sum.length];
        reachedLimit = new boolean[sum.length];
        for (int i = 0; i < sum.length; i++) {
            // For example a total of 3,000,000,000 is stored as 2147483647 with reachedLimit set.
            if (sum[i] >= Integer.MAX_VALUE) {
                sums[i] = Integer.MAX_VALUE;
                reachedLimit[i] = true;
            } else {
                sums[i] = (int) sum[i];
            }
        }
    }

}
