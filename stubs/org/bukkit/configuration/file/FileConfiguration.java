// Stand-in for the Minecraft server's API: a plug-in's config.yml, one value a key, read and
// written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/**
	 * Reads the file if it exists.
	 */
	public FileConfiguration(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				Map<String, Object> read = new Yaml().load(reader);
				if (read != null)
					values.putAll(read);
			} finally {
				reader.close();
			}
		}
	}

	public boolean isSet(String path) {
		// Paths are flat keys here, whereas Bukkit's configuration splits a path on '.' into
		// nested sections.
		return values.containsKey(path);
	}

	public Object get(String path) {
		return values.get(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public void save() throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(values, writer);
		} finally {
			writer.close();
		}
	}
}
