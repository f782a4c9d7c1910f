// Part of the Minecraft/Forge stand-in: a .cfg file of categories and typed properties, read on creation and written by save().
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the file once, on construction, into categories of typed text properties, and save()
 * writes them all back and clears the changed marks. Only single-line "T:key=value" entries inside
 * a category block are read, so multi-line list properties, which Forge reads, are skipped here.
 * Only boolean properties can be created.
 */
public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        load();
    }

    /** Reads "name {", "T:key=value" and "}" lines; "#" lines are comments. */
    private void load() {
        categories.clear();
        if (!file.exists()) {
            return;
        }
        ConfigCategory current = null;
        try {
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.endsWith("{")) {
                    current = categories.computeIfAbsent(unquote(line.substring(0, line.length() - 1).trim()), ConfigCategory::new);
                } else if (line.equals("}")) {
                    current = null;
                } else if (current != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
                    int eq = line.indexOf('=');
                    String key = unquote(line.substring(2, eq).trim());
                    current.properties.put(key, new Property(key, line.substring(eq + 1), line.charAt(0)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String unquote(String s) {
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public ConfigCategory getCategory(String category) {
        return categories.computeIfAbsent(category, name -> {
            ConfigCategory created = new ConfigCategory(name);
            created.changed = true;
            return created;
        });
    }

    /** The property, created with the default (and marked changed) when the file lacks it. */
    public Property get(String category, String key, boolean defaultValue) {
        ConfigCategory cat = getCategory(category);
        Property prop = cat.properties.get(key);
        if (prop == null) {
            prop = new Property(key, Boolean.toString(defaultValue), 'B');
            cat.properties.put(key, prop);
            cat.changed = true;
        }
        return prop;
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property prop = get(category, name, defaultValue);
        prop.setComment(comment + " [default: " + defaultValue + "]");
        return prop.getBoolean(defaultValue);
    }

    public boolean hasChanged() {
        for (ConfigCategory cat : categories.values()) {
            if (cat.hasChanged()) {
                return true;
            }
        }
        return false;
    }

    /** Writes every category to the file (creating its folder) and clears the changed marks. */
    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n\n");
        for (ConfigCategory cat : categories.values()) {
            out.append(cat.getName()).append(" {\n");
            for (Property prop : cat.values()) {
                if (!prop.getComment().isEmpty()) {
                    out.append("    # ").append(prop.getComment()).append('\n');
                }
                out.append("    ").append(prop.getType()).append(':').append(prop.getName()).append('=').append(prop.getString()).append("\n\n");
            }
            out.append("}\n\n");
            cat.resetChangedState();
        }
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
