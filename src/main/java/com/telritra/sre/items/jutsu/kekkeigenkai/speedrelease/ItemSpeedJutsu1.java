/*
 * Tier-one Speed Release item that, on the server, dashes the caster 11 blocks horizontally along
 * the look direction through SpeedImpulseDashHandler. The cost and cooldown constants feed the
 * base getters and the tooltip.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemSpeedJutsu1 extends ItemSpeedJutsuBase {

    private static final int CHAKRA_COST = 75;
    /**
     * 600 ticks is 30 seconds.
     */
    private static final int COOLDOWN_TICKS = 600;
    private static final double DASH_DISTANCE = 11.0D;

    @Override
    protected int getTier() {
        return 1;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }

        Vec3d direction = resolveDashDirection(player);
        SpeedImpulseDashHandler.startDash(player, direction, DASH_DISTANCE);
    }

    /**
     * Flattens the look vector to the horizontal plane and normalises it. When the look vector is
     * missing or near zero, it falls back to head yaw. Example: yaw 0 gives (-sin 0, 0, cos 0) =
     * (0, 0, 1), a dash toward +Z.
     */
    private Vec3d resolveDashDirection(EntityPlayer player) {
        Vec3d look = player.func_70676_i(1.0F);
        if (look == null || look.func_189985_c() < 1.0E-4D) {
            float yawRad = player.field_70759_as * 0.017453292F;
            return new Vec3d(-MathHelper.func_76126_a(yawRad), 0.0D, MathHelper.func_76134_b(yawRad)).func_72432_b();
        }

        Vec3d horizontal = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking straight up or down leaves almost no horizontal part, so head yaw is used
        // instead of a near-zero vector that normalisation cannot handle.
        if (horizontal.func_189985_c() < 1.0E-8D) {
            float yawRad = player.field_70759_as * 0.017453292F;
            horizontal = new Vec3d(-MathHelper.func_76126_a(yawRad), 0.0D, MathHelper.func_76134_b(yawRad));
        }
        return horizontal.func_72432_b();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.speed_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
