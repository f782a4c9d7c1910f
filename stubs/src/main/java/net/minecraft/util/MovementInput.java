// Part of the Minecraft/Forge stand-in: the client player's movement keys for this tick.
package net.minecraft.util;

public class MovementInput {
    public float field_78902_a;
    public float field_192832_b;
    public boolean field_78901_c;
}
