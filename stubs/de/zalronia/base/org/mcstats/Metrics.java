// Stand-in for the MCStats client, whose statistics server is gone: start() logs each graph's
// values once in place of sending them.
package de.zalronia.base.org.mcstats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class Metrics {

	private final Plugin plugin;
	private final List<Graph> graphs = new ArrayList<Graph>();

	/**
	 * The MCStats client reads its own config file here and can throw, while this stub only keeps
	 * the plugin.
	 */
	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public void start() {
		for (Graph graph : graphs) {
			for (Plotter plotter : graph.plotters)
				plugin.getLogger().info("Metrics " + graph.name + (plotter.name == null ? "" : " / " + plotter.name) + ": " + plotter.getValue());
		}
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<Plotter>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public static abstract class Plotter {
		private final String name;

		public Plotter() {
			this(null);
		}

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
