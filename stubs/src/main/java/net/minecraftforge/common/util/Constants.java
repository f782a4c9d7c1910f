// Part of the Minecraft/Forge stand-in: the NBT tag type ids the mod names.
package net.minecraftforge.common.util;

public class Constants {
    public static class NBT {
        public static final int TAG_LONG = 4;
        public static final int TAG_FLOAT = 5;
        public static final int TAG_STRING = 8;
        public static final int TAG_LIST = 9;
        public static final int TAG_COMPOUND = 10;
    }
}
