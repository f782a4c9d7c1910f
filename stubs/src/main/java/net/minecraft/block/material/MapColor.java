// Part of the Minecraft/Forge stand-in: a map colour (its RGB value).
package net.minecraft.block.material;

public class MapColor {
    public static final MapColor field_151660_b = new MapColor(0, 0);
    public static final MapColor field_151661_c = new MapColor(1, 0x7FB238);
    public static final MapColor field_151658_d = new MapColor(2, 0xF7E9A3);
    public static final MapColor field_151659_e = new MapColor(3, 0xC7C7C7);
    public static final MapColor field_151656_f = new MapColor(4, 0xFF0000);
    public static final MapColor field_151657_g = new MapColor(5, 0xA0A0FF);
    public static final MapColor field_151668_h = new MapColor(6, 0xA7A7A7);
    public static final MapColor field_151669_i = new MapColor(7, 0x007C00);
    public static final MapColor field_151667_k = new MapColor(9, 0xA4A8B8);
    public static final MapColor field_151664_l = new MapColor(10, 0x976D4D);
    public static final MapColor field_151665_m = new MapColor(11, 0x707070);
    public static final MapColor field_151662_n = new MapColor(12, 0x4040FF);
    public static final MapColor field_151663_o = new MapColor(13, 0x8F7748);

    public final int field_76291_p;
    public final int field_76290_q;

    /**
     * Unlike Minecraft, the index is neither range-checked nor entered into a colour table.
     */
    private MapColor(int index, int color) {
        this.field_76290_q = index;
        this.field_76291_p = color;
    }
}
