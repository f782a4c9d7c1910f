// Part of the Minecraft/Forge stand-in: client translation from assets/sre/lang/en_us.lang.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Unlike Minecraft's I18n, which uses the current language from the loaded resource packs, this
 * stub reads one English file once and keeps it for later calls.
 */
public class I18n {
    private static Map<String, String> table;

    /** format: the translated pattern filled with the arguments, or the key itself when absent. */
    public static String func_135052_a(String key, Object... args) {
        String pattern = table().get(key);
        if (pattern == null) {
            return key;
        }
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    /** hasKey */
    public static boolean func_188566_a(String key) {
        return table().containsKey(key);
    }

    private static Map<String, String> table() {
        // A dedicated server has no client classes: the host would not find this one.
        if (FMLCommonHandler.instance().getSide() == Side.SERVER) {
            throw new NoClassDefFoundError("net/minecraft/client/resources/I18n");
        }
        if (table == null) {
            Map<String, String> map = new HashMap<>();
            InputStream in = I18n.class.getResourceAsStream("/assets/sre/lang/en_us.lang");
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int eq = line.indexOf('=');
                        if (!line.startsWith("#") && eq > 0) {
                            map.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            table = map;
        }
        return table;
    }
}
