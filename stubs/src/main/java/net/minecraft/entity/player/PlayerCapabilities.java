// Part of the Minecraft/Forge stand-in: a player's abilities (creative mode, flying).
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75099_e = true;
}
