/*
 * Registers two boolean game rules, one disabling jutsu cooldowns and one keeping jutsu on death,
 * and reads them for other handlers. Missing rules are added on world load and again before each
 * read. The cooldown rule starts false, and the keep rule starts from ModConfig.
 */
package com.telritra.sre.events;

import com.telritra.sre.config.ModConfig;

import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class JutsuGameRuleHandler {
    public static final String DISABLE_JUTSU_COOLDOWNS = "disableJutsuCooldowns";
    public static final String KEEP_JUTSU_ON_DEATH = "keepJutsuOnDeath";

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        ensureRuleExists(event.getWorld());
    }

    /**
     * Null and client worlds always read as false; only the server's rules count.
     */
    public static boolean areJutsuCooldownsDisabled(World world) {
        if (world == null || world.field_72995_K) return false;

        ensureRuleExists(world);
        return world.func_82736_K().func_82766_b(DISABLE_JUTSU_COOLDOWNS);
    }

    public static boolean shouldKeepJutsuOnDeath(World world) {
        if (world == null || world.field_72995_K) return false;

        ensureRuleExists(world);
        return world.func_82736_K().func_82766_b(KEEP_JUTSU_ON_DEATH);
    }

    private static void ensureRuleExists(World world) {
        if (world == null || world.field_72995_K) return;

        GameRules rules = world.func_82736_K();
        if (!rules.func_82765_e(DISABLE_JUTSU_COOLDOWNS)) {
            rules.func_180262_a(DISABLE_JUTSU_COOLDOWNS, "false", GameRules.ValueType.BOOLEAN_VALUE);
        }
        if (!rules.func_82765_e(KEEP_JUTSU_ON_DEATH)) {
            // The config value only seeds a world that lacks the rule; after that the saved rule
            // wins.
            rules.func_180262_a(KEEP_JUTSU_ON_DEATH, String.valueOf(ModConfig.shouldKeepJutsuOnDeath()), GameRules.ValueType.BOOLEAN_VALUE);
        }
    }
}
