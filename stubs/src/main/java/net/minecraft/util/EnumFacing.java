// Part of the Minecraft/Forge stand-in: the six block faces with their unit offsets.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, 0, -1, 0),
    UP(0, 0, 1, 0),
    NORTH(3, 0, 0, -1),
    SOUTH(2, 0, 0, 1),
    WEST(5, -1, 0, 0),
    EAST(4, 1, 0, 0);

    private final int opposite;
    private final int dx;
    private final int dy;
    private final int dz;

    EnumFacing(int opposite, int dx, int dy, int dz) {
        this.opposite = opposite;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int func_176745_a() {
        return ordinal();
    }

    public EnumFacing func_176734_d() {
        return values()[opposite];
    }

    /** Turns clockwise seen from above; only horizontal facings turn. */
    public EnumFacing func_176746_e() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public int func_82601_c() {
        return dx;
    }

    public int func_96559_d() {
        return dy;
    }

    public int func_82599_e() {
        return dz;
    }

    public static EnumFacing func_82600_a(int index) {
        return values()[Math.abs(index % 6)];
    }
}
