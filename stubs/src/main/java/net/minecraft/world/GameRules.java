// Part of the Minecraft/Forge stand-in: a world's game rules, a map of named typed values.
package net.minecraft.world;

import java.util.Map;
import java.util.TreeMap;

public class GameRules {
    private final Map<String, Value> rules = new TreeMap<>();

    /**
     * Only boolean rules are preset. Numeric rules the game starts with, such as randomTickSpeed,
     * are missing, so func_82767_a gives "" for them, and ValueType lacks NUMERICAL_VALUE.
     */
    public GameRules() {
        for (String rule : new String[] {"doFireTick", "mobGriefing", "doMobSpawning", "doMobLoot", "doTileDrops", "doEntityDrops",
                "commandBlockOutput", "naturalRegeneration", "doDaylightCycle", "showDeathMessages", "sendCommandFeedback",
                "doWeatherCycle", "announceAdvancements", "logAdminCommands"}) {
            func_180262_a(rule, "true", ValueType.BOOLEAN_VALUE);
        }
        func_180262_a("keepInventory", "false", ValueType.BOOLEAN_VALUE);
    }

    public void func_180262_a(String key, String value, ValueType type) {
        rules.put(key, new Value(value, type));
    }

    public void func_82764_b(String key, String value) {
        Value rule = rules.get(key);
        if (rule != null) {
            rule.value = value;
        } else {
            func_180262_a(key, value, ValueType.ANY_VALUE);
        }
    }

    public boolean func_82766_b(String key) {
        Value rule = rules.get(key);
        return rule != null && Boolean.parseBoolean(rule.value);
    }

    public boolean func_82765_e(String key) {
        return rules.containsKey(key);
    }

    /** The rule's value as text, "" when there is no such rule. */
    public String func_82767_a(String key) {
        Value rule = rules.get(key);
        return rule != null ? rule.value : "";
    }

    public String[] func_82763_b() {
        return rules.keySet().toArray(new String[0]);
    }

    /** Whether the rule exists with that type. */
    public boolean func_180264_a(String key, ValueType type) {
        Value rule = rules.get(key);
        return rule != null && rule.type == type;
    }

    private static class Value {
        private String value;
        private final ValueType type;

        Value(String value, ValueType type) {
            this.value = value;
            this.type = type;
        }
    }

    public enum ValueType {
        ANY_VALUE,
        BOOLEAN_VALUE
    }
}
