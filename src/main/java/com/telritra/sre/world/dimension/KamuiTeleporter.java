/*
 * Places an entity on top of the terrain at the target x and z, centered in that block, with its
 * velocity cleared.
 */
package com.telritra.sre.world.dimension;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

public class KamuiTeleporter implements ITeleporter {
    private final BlockPos targetPos;

    public KamuiTeleporter(BlockPos targetPos) {
        this.targetPos = targetPos;
    }

    @Override
    public void placeEntity(World world, Entity entity, float yaw) {
        // Only x and z from the target are used, and the height comes from the world's top solid
        // or liquid block in that column.
        BlockPos column = new BlockPos(this.targetPos.func_177958_n(), 0, this.targetPos.func_177952_p());
        BlockPos top = world.func_175672_r(column);
        double targetY = top.func_177956_o() + 1.0D;
        // A column with nothing solid returns a low y, so the entity is placed at y 2 instead. For
        // example, a returned y of 0 becomes 2.0 rather than 1.0.
        if (top.func_177956_o() < 1) {
            targetY = 2.0D;
        }

        double x = top.func_177958_n() + 0.5D;
        double z = top.func_177952_p() + 0.5D;

        entity.field_70159_w = 0.0D;
        entity.field_70181_x = 0.0D;
        entity.field_70179_y = 0.0D;

        // The given yaw is used, while the entity's current pitch is kept.
        entity.func_70012_b(x, targetY, z, yaw, entity.field_70125_A);
    }
}
