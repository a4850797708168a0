/*
 * Binds a subclass's own fields to the plugin config, with underscores in a field name becoming
 * dots in the path. load copies values already set into fields and writes current field values as
 * defaults for unset paths; save overwrites every bound path. Both then save the file.
 */
package de.zalronia.base.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class AbstractConfig {

	public void load(Plugin plugin) {
		try {
			FileConfiguration conf = plugin.getConfig();
			// Only fields declared by the concrete subclass are seen, not inherited ones.
			for (Field field : getClass().getDeclaredFields()) {
				// A field named db_host maps to path db.host.
				String path = field.getName().replaceAll("_", ".");
				if (doSkip(field))
					continue;
				if (conf.isSet(path)) {
					field.set(this, conf.get(path));
				} else {
					conf.set(path, field.get(this));
				}
			}
			plugin.saveConfig();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void save(Plugin plugin) {
		try {
			FileConfiguration conf = plugin.getConfig();
			for (Field field : getClass().getDeclaredFields()) {
				String path = field.getName().replaceAll("_", ".");
				if (doSkip(field))
					continue;
				conf.set(path, field.get(this));
			}
			plugin.saveConfig();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private boolean doSkip(Field field) {
		return (Modifier.isTransient(field.getModifiers()) || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || Modifier.isPrivate(field.getModifiers()));
	}

}
