// Part of the Minecraft/Forge stand-in: a key binding with its pressed state and press count.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<>();

    private final String keyDescription;
    private final String keyCategory;
    private final int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        this.keyCategory = category;
        ALL.add(this);
    }

    /** Sets the held state of every binding on that key (setKeyBindState). */
    public static void func_74510_a(int keyCode, boolean pressed) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                binding.pressed = pressed;
            }
        }
    }

    /** Counts one press for every binding on that key (onTick). */
    public static void func_74507_a(int keyCode) {
        for (KeyBinding binding : ALL) {
            if (binding.keyCode == keyCode) {
                ++binding.pressTime;
            }
        }
    }

    /** isKeyDown */
    public boolean func_151470_d() {
        return this.pressed;
    }

    /** isPressed: true once per counted press. */
    public boolean func_151468_f() {
        if (this.pressTime == 0) {
            return false;
        }
        --this.pressTime;
        return true;
    }

    /** getKeyDescription */
    public String func_151464_g() {
        return this.keyDescription;
    }

    /** getKeyCode */
    public int func_151463_i() {
        return this.keyCode;
    }
}
