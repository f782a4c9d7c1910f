// Part of the Minecraft/Forge stand-in: the advancements by id, read from assets/<domain>/advancements/<path>.json on the classpath.
package net.minecraft.advancements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.util.ResourceLocation;

public class AdvancementManager {
    private static final Pattern CRITERIA = Pattern.compile("\"criteria\"\\s*:\\s*\\{");
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** The advancement with that id, or null when the mod ships no such file. */
    @Nullable
    public Advancement func_192778_a(ResourceLocation id) {
        // Loads on first request and caches the result, null too; Minecraft reads every
        // advancement file at load.
        if (!advancements.containsKey(id)) {
            advancements.put(id, load(id));
        }
        return advancements.get(id);
    }

    @Nullable
    private Advancement load(ResourceLocation id) {
        String path = "/assets/" + id.func_110624_b() + "/advancements/" + id.func_110623_a() + ".json";
        String json;
        try (InputStream in = AdvancementManager.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        return new Advancement(id, criteriaNames(json));
    }

    /** The keys of the top level of the "criteria" object. */
    private static List<String> criteriaNames(String json) {
        // Any "requirements" list is ignored, so every criterion must be granted; Minecraft lets
        // that list make criteria alternatives.
        List<String> names = new ArrayList<>();
        Matcher m = CRITERIA.matcher(json);
        if (!m.find()) {
            return names;
        }
        int depth = 1;
        boolean expectKey = true;
        for (int i = m.end(); i < json.length() && depth > 0; i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = json.indexOf('"', i + 1);
                while (json.charAt(end - 1) == '\\') {
                    end = json.indexOf('"', end + 1);
                }
                if (depth == 1 && expectKey) {
                    names.add(json.substring(i + 1, end));
                    expectKey = false;
                }
                i = end;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 1) {
                expectKey = true;
            }
        }
        return names;
    }
}
