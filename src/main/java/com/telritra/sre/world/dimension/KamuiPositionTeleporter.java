/*
 * Moves an entity to an exact stored position and facing, without searching for ground.
 */
package com.telritra.sre.world.dimension;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

public class KamuiPositionTeleporter implements ITeleporter {
    private final double targetX;
    private final double targetY;
    private final double targetZ;
    private final float targetYaw;
    private final float targetPitch;

    public KamuiPositionTeleporter(double targetX, double targetY, double targetZ, float targetYaw, float targetPitch) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        this.targetYaw = targetYaw;
        this.targetPitch = targetPitch;
    }

    @Override
    public void placeEntity(World world, Entity entity, float yaw) {
        entity.field_70159_w = 0.0D;
        entity.field_70181_x = 0.0D;
        entity.field_70179_y = 0.0D;
        entity.func_70012_b(this.targetX, this.targetY, this.targetZ, this.targetYaw, this.targetPitch);
    }
}
