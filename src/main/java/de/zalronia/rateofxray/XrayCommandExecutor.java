/*
 * Defines the /rx subcommands on top of Executor. Each addSub call registers a name, a permission,
 * usage text and an anonymous handler that works on the plugin's shared player-data cache, config
 * or statistics. Typed player names are lower-cased to match the cache keys. A first word that is
 * no subcommand is treated as a player name for "check".
 */
package de.zalronia.rateofxray;

import de.zalronia.base.command.Executor;
import de.zalronia.base.command.SubHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class XrayCommandExecutor extends Executor {
	private RateOfXray plugin;
	
	public XrayCommandExecutor(RateOfXray rateOfXray) {
		// This is assigned only after the superclass constructor has already run setupCommands, so
		// the handlers below may use plugin only inside handle.
		plugin = rateOfXray;
	}
	
	@Override
	protected void setupCommands() {
		
		addSub("check")
		.setMinArgs(1)
		.setUsage("<player>")
		.setDescription("Checks the X-Ray probability of a player")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				PlayerData pd = plugin.data.cache.get(args[1].toLowerCase());
				if (pd == null)
					sender.sendMessage(bad("No data for Player ", args[1], " found."));
				else 
					sender.sendMessage(pd.formatData());
				
			}
		});
		
		addSub("clearplayer")
		.setMinArgs(1)
		.setUsage("<player>")
		.setDescription("Clears X-Ray data of a player")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				if (plugin.data.cache.remove(args[1].toLowerCase()) == null) 
					sender.sendMessage(bad("Player ", args[1], " was not found or had no data."));
				else
					sender.sendMessage(ok("PlayerData for ", args[1], " was cleared."));
			}
		});
		
		addSub("clearall")
		.setDescription("Clears all X-Ray data")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				plugin.data.cache.clear();
				sender.sendMessage(ok("All data cleared"));
			}
		});
		
		addSub("save")
		.setDescription("Saves data to disk")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				plugin.data.write();
				sender.sendMessage(ok("Save done."));
			}
		});
		
		addSub("search")
		.setMinArgs(1)
		.setUsage("<minimum> [<max-amount>]")
		.setDescription("Searches for players with X-Ray probability >= minimum")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				// Without a second number the hit list is unlimited; non-numeric input throws
				// NumberFormatException out of the handler.
				int max = args.length > 2 ? Integer.valueOf(args[2]) : Integer.MAX_VALUE;
				double min = Double.valueOf(args[1]);
				
				StringBuilder sb = new StringBuilder();
				int count = 0;
				
				// Walks the cache in HashMap order, so matches appear in no ranked order.
				for (PlayerData pd : plugin.data.cache.values()) {
					if (pd.getPercent() >= min && pd.include(plugin.config)) {
						sb.append(count++ % 2 == 0 ? ChatColor.LIGHT_PURPLE : ChatColor.DARK_PURPLE);
						sb.append(pd.name);
						sb.append(" (");
						sb.append(Math.round(pd.getPercent() * 10) / 10.0);
						sb.append(")  ");
						// The limit is checked right after appending, so at most max matches are
						// listed.
						if (count >= max) break;
					}
				}
				
				sb.insert(0, "Found: " + count + "   ");
				sender.sendMessage(sb.toString());
			}
		});
		
		addSub("top")
		.setMinArgs(0)
		.setUsage("[<amount>]")
		.setDescription("Lists <amount> players with highest XRay-Probability")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				int amount = args.length > 1 ? Integer.valueOf(args[1]) : 10;
				
				// Pairs each record with its score, so getPercent runs once per player instead of
				// on every comparison.
				class DataHolder {
					PlayerData pd;
					double probability;
					
					public DataHolder(PlayerData pd, double probability) {
						this.pd = pd;
						this.probability = probability;
					}
				}
				
				List<DataHolder> list = new ArrayList<DataHolder>();
				for (PlayerData pd : plugin.data.cache.values()) {
					list.add(new DataHolder(pd, pd.getPercent()));
				}
				
				Collections.sort(list, new Comparator<DataHolder>() {
					@Override
					public int compare(DataHolder o1, DataHolder o2) {
						// Sorts in descending order by score rounded to thousandths. For example,
						// 12.3456 and 12.3451 become 12346 and 12345, so the first comes ahead;
						// scores equal to three decimals compare as equal.
						return (int)(Math.round(o2.probability*1000) - Math.round(o1.probability*1000));
					}
				});
				
				StringBuilder sb = new StringBuilder();
				sb.append("Results: ");
				
				int count = 0;
				for (DataHolder dh : list) {
					// Filtering happens after sorting, so excluded players are skipped without
					// using up the requested amount.
					if (dh.pd.include(plugin.config)) {
						sb.append(count++ % 2 == 0 ? ChatColor.LIGHT_PURPLE : ChatColor.DARK_PURPLE);
						sb.append(dh.pd.name);
						sb.append(" (");
						sb.append(Math.round(dh.probability * 10) / 10.0);
						sb.append(")  ");
					}
					
					if (count >= amount)
						break;
				}
				
				sender.sendMessage(sb.toString());
			}
		});
		
		addSub("avg")
		.setDescription("Displays average xray level for all Players")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				plugin.stats.regenerateIfNeeded();
				sender.sendMessage(ChatColor.AQUA + "Average xray-level: " + plugin.stats.avgWarnLevel);
			}
		});
		
		addSub("stats")
		.setDescription("Displays total blocks statistics")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				plugin.stats.regenerateIfNeeded();
				PlayerData pd = new PlayerData();
				// A nameless PlayerData over the server-wide sums reuses formatData, which then
				// leaves out the name line and the probability.
				pd.data = plugin.stats.sums;
				sender.sendMessage(pd.formatData());
			}
		});

		addSub("reloadconfig")
		.setDescription("reloads the config")
		.setHandler(new SubHandler() {
			@Override
			public void handle(CommandSender sender, String[] args) {
				plugin.config.load();
				sender.sendMessage(ok("Config reloaded."));
			}
		});
	}

	@Override
	protected String getBasePermission() {
		return "rateofxray";
	}
	
	@Override
	protected String getDefaultCommand() {
		// Lets "/rx <player>" act as "/rx check <player>".
		return "check";
	}

}
