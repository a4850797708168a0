// Stand-in for the Minecraft server's API: hands events to the plug-ins' listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Calls each @EventHandler method whose parameter takes the event.
	 */
	public void callEvent(Event event) {
		for (Listener listener : listeners.keySet()) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (InvocationTargetException e) {
						// Bukkit logs a failing handler and calls the rest; this stub throws.
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
	}

	/**
	 * Stand-in only: the server's part when it stops a plug-in; its listeners and tasks end too.
	 */
	public void disablePlugin(Plugin plugin) {
		listeners.values().removeAll(Collections.singleton(plugin));
		Bukkit.getScheduler().cancelTasks(plugin);
		plugin.onDisable();
	}
}
