// Part of the Minecraft/Forge stand-in: the outcome of a use/click action.
package net.minecraft.util;

public enum EnumActionResult {
    SUCCESS,
    PASS,
    FAIL
}
