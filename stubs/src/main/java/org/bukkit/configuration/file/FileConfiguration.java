/* Stand-in for the Bukkit API (not the real one): only the members that CustomHealth and the stand-in server call. */
package org.bukkit.configuration.file;

import java.util.Map;

/** The top-level keys of a YAML file, over the defaults they were merged onto. */
public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String path, String def) {
        Object value = values.get(path);
        return value != null ? value.toString() : def;
    }

    public double getDouble(String path, double def) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }
}
