// Part of the Minecraft/Forge stand-in: what a ray hit (a block face or an entity) and where.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class RayTraceResult {
    public RayTraceResult.Type field_72313_a;
    public EnumFacing field_178784_b;
    public Vec3d field_72307_f;
    public Entity field_72308_g;
    private final BlockPos blockPos;

    public RayTraceResult(RayTraceResult.Type type, Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.field_72307_f = hitVec;
        this.field_178784_b = side;
        this.blockPos = pos;
    }

    public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this(RayTraceResult.Type.BLOCK, hitVec, side, pos);
    }

    public RayTraceResult(Vec3d hitVec, EnumFacing side) {
        this(RayTraceResult.Type.BLOCK, hitVec, side, BlockPos.field_177992_a);
    }

    public RayTraceResult(Entity entity, Vec3d hitVec) {
        // For an entity hit this stub sets the block position to the origin, unlike Minecraft,
        // whose entity constructor leaves it null.
        this(RayTraceResult.Type.ENTITY, hitVec, null, BlockPos.field_177992_a);
        this.field_72308_g = entity;
    }

    public BlockPos func_178782_a() {
        return blockPos;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
