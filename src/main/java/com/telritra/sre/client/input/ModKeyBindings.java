/*
 * Creates the mod's nine key bindings with default keys under the key.categories.sre category and
 * registers each one with Forge's ClientRegistry; ClientInputHandler reads them in onKeyInput. The
 * static fields stay null until init runs, so it must be called before any key event reads them.
 */
package com.telritra.sre.client.input;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.lwjgl.input.Keyboard;

public class ModKeyBindings {
    public static KeyBinding chakraControl;
    public static KeyBinding substitutionJutsu;
    public static KeyBinding detonateSeals;
    public static KeyBinding openStatsGui;
    public static KeyBinding activateSharingan;
    public static KeyBinding activateByakugan;
    public static KeyBinding chakraRegen;
    public static KeyBinding chakraJump;

    public static KeyBinding summonCompanion;

    public static void init() {
        // Defaults are LWJGL key codes that players can rebind, so handlers must ask the binding
        // and not the raw key.
        chakraControl = new KeyBinding("key.sre.chakra_control", Keyboard.KEY_LMENU, "key.categories.sre");
        substitutionJutsu = new KeyBinding("key.sre.substitution_jutsu", Keyboard.KEY_X, "key.categories.sre");
        detonateSeals = new KeyBinding("key.sre.detonate_seals", Keyboard.KEY_R, "key.categories.sre");
        openStatsGui = new KeyBinding("key.sre.open_stats", Keyboard.KEY_C, "key.categories.sre");
        activateSharingan = new KeyBinding("key.activate_sharingan", Keyboard.KEY_V, "key.categories.sre");
        activateByakugan = new KeyBinding("key.activate_byakugan", Keyboard.KEY_B, "key.categories.sre");
        chakraRegen = new KeyBinding("key.sre.chakra_regen", Keyboard.KEY_Z, "key.categories.sre");
        chakraJump = new KeyBinding("key.sre.chakra_jump", Keyboard.KEY_G, "key.categories.sre");
        summonCompanion = new KeyBinding("key.sre.summon_companion", Keyboard.KEY_L, "key.categories.sre");

        // Only registered bindings appear in the controls menu and receive presses.
        ClientRegistry.registerKeyBinding(chakraControl);
        ClientRegistry.registerKeyBinding(substitutionJutsu);
        ClientRegistry.registerKeyBinding(detonateSeals);
        ClientRegistry.registerKeyBinding(openStatsGui);
        ClientRegistry.registerKeyBinding(activateSharingan);
        ClientRegistry.registerKeyBinding(activateByakugan);
        ClientRegistry.registerKeyBinding(chakraRegen);
        ClientRegistry.registerKeyBinding(chakraJump);
        ClientRegistry.registerKeyBinding(summonCompanion);
    }
}
