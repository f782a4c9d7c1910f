// Part of the Minecraft/Forge stand-in: a block's sound set (sounds are not played, so it holds nothing).
package net.minecraft.block;

public class SoundType {
    public static final SoundType field_185851_d = new SoundType();
    public static final SoundType field_185854_g = new SoundType();
    public static final SoundType field_185855_h = new SoundType();
}
