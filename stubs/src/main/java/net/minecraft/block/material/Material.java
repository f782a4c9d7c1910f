// Part of the Minecraft/Forge stand-in: a block material and its physical flags.
package net.minecraft.block.material;

public class Material {
    private static final int SOLID = 1, LIQUID = 2, REPLACEABLE = 4, TRANSLUCENT = 8;

    public static final Material field_151579_a = new Material(MapColor.field_151660_b, REPLACEABLE);
    public static final Material field_151577_b = new Material(MapColor.field_151661_c, SOLID);
    public static final Material field_151578_c = new Material(MapColor.field_151664_l, SOLID);
    public static final Material field_151575_d = new Material(MapColor.field_151663_o, SOLID);
    public static final Material field_151576_e = new Material(MapColor.field_151665_m, SOLID);
    public static final Material field_151573_f = new Material(MapColor.field_151668_h, SOLID);
    public static final Material field_151586_h = new Material(MapColor.field_151662_n, LIQUID | REPLACEABLE);
    public static final Material field_151587_i = new Material(MapColor.field_151656_f, LIQUID | REPLACEABLE);
    public static final Material field_151584_j = new Material(MapColor.field_151669_i, SOLID | TRANSLUCENT);
    public static final Material field_151585_k = new Material(MapColor.field_151669_i, 0);
    public static final Material field_151582_l = new Material(MapColor.field_151669_i, REPLACEABLE);
    public static final Material field_151580_n = new Material(MapColor.field_151659_e, SOLID);
    public static final Material field_151581_o = new Material(MapColor.field_151660_b, REPLACEABLE);
    public static final Material field_151595_p = new Material(MapColor.field_151658_d, SOLID);
    public static final Material field_151594_q = new Material(MapColor.field_151660_b, 0);
    public static final Material field_151590_u = new Material(MapColor.field_151656_f, SOLID | TRANSLUCENT);
    public static final Material field_151588_w = new Material(MapColor.field_151657_g, SOLID | TRANSLUCENT);
    public static final Material field_151598_x = new Material(MapColor.field_151657_g, SOLID);
    public static final Material field_151571_B = new Material(MapColor.field_151667_k, SOLID);
    public static final Material field_151567_E = new Material(MapColor.field_151660_b, 0);
    public static final Material field_175972_I = new Material(MapColor.field_151660_b, SOLID | TRANSLUCENT);

    private final MapColor color;
    private final int flags;

    private Material(MapColor color, int flags) {
        this.color = color;
        this.flags = flags;
    }

    public boolean func_76224_d() {
        return (flags & LIQUID) != 0;
    }

    public boolean func_76220_a() {
        return (flags & SOLID) != 0;
    }

    /**
     * Reads the same flag as the method above; Minecraft keeps these separate, so a material there
     * can be solid yet let entities pass.
     */
    public boolean func_76230_c() {
        return (flags & SOLID) != 0;
    }

    public boolean func_76222_j() {
        return (flags & REPLACEABLE) != 0;
    }

    public boolean func_76218_k() {
        return (flags & (SOLID | TRANSLUCENT)) == SOLID;
    }

    public MapColor func_151565_r() {
        return color;
    }
}
