// Part of the Minecraft/Forge stand-in: server-side translation from assets/sre/lang/en_us.lang on the classpath.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class I18n {
    private static Map<String, String> entries;

    private static Map<String, String> entries() {
        if (entries == null) {
            entries = new HashMap<>();
            InputStream in = I18n.class.getResourceAsStream("/assets/sre/lang/en_us.lang");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        int eq = line.indexOf('=');
                        if (!line.startsWith("#") && eq > 0) {
                            entries.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return entries;
    }

    /** The translation of the key, or the key itself when there is none. */
    public static String func_74838_a(String key) {
        return entries().getOrDefault(key, key);
    }

    /** The translation (or the key) formatted with the arguments. */
    public static String func_74837_a(String key, Object... args) {
        return String.format(func_74838_a(key), args);
    }
}
