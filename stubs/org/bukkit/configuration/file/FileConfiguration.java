// Stand-in for the Bukkit server API (not served by any registry): a YAML config (SnakeYAML) read and
// written by dotted paths, with defaults and a header of comment lines.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	public class Options {

		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		/** When true, saving writes the defaults that the config does not set itself. */
		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Options options = new Options();

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	/** A null value removes the path. */
	public void set(String path, Object value) {
		put(values, path, value);
	}

	/** The value set at the path, else its default, else null. */
	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	/** Null unless the path holds a list. */
	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** The list's entries as strings; empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> strings = new ArrayList<String>();
		List<?> list = getList(path);
		if (list != null) {
			for (Object entry : list) {
				strings.add(String.valueOf(entry));
			}
		}
		return strings;
	}

	private static Object find(Map<String, Object> section, String path) {
		Object node = section;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	@SuppressWarnings("unchecked")
	private static void put(Map<String, Object> section, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				if (value == null) {
					return;
				}
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	/** Puts every default that the section does not hold yet into it. */
	@SuppressWarnings("unchecked")
	private static void copy(Map<String, Object> from, Map<String, Object> into) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object held = into.get(entry.getKey());
			if (entry.getValue() instanceof Map) {
				if (held == null) {
					held = new LinkedHashMap<String, Object>();
					into.put(entry.getKey(), held);
				}
				if (held instanceof Map) {
					copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) held);
				}
			} else if (held == null) {
				into.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/** An absent file gives an empty config; leading "# " lines are its header. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			String text = Files.readString(file.toPath(), StandardCharsets.UTF_8);
			StringBuilder header = new StringBuilder();
			for (String line : text.split("\n")) {
				if (!line.startsWith("#")) {
					break;
				}
				header.append(header.length() > 0 ? "\n" : "").append(line.replaceFirst("^# ?", ""));
			}
			config.options.header(header.length() > 0 ? header.toString() : null);
			Object loaded = new Yaml().load(text);
			if (loaded instanceof Map) {
				config.values = (Map<String, Object>) loaded;
			}
		}
		return config;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			copy(defaults, values);
		}
		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumperOptions.setDereferenceAliases(true);
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) {
				text.append("# ").append(line).append("\n");
			}
		}
		text.append(new Yaml(dumperOptions).dump(values));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
