// Part of the Minecraft/Forge stand-in: the client player's movement keys for this tick.
package net.minecraft.util;

public class MovementInput {
    public float field_78902_a;
    public float field_192832_b;
    public boolean field_78901_c;
    public boolean field_78899_d;

    /** updatePlayerMoveState: a plain input keeps what was set on it. */
    public void func_78898_a() {
    }
}
