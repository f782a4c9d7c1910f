/*
 * Defines the tier-1 dust jutsu. On the server it spawns a dust prism 2.2 blocks ahead of the
 * player, along the horizontal facing and a little above head height. Tier, chakra cost and
 * cooldown are handed to the base classes that run the cast.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustPrism;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemDustJutsu1 extends ItemDustJutsuBase {
    private static final int CHAKRA_COST = 175;
    private static final int COOLDOWN_TICKS = 30 * 60;
    /**
     * Horizontal distance from the player's position to the spawn point. The flattened look vector
     * is normalized first, so the distance stays 2.2 whatever the pitch.
     */
    private static final double CAST_DISTANCE = 2.2D;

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
        // Only the server spawns the prism; the client returns so no second entity appears.
        if (world.field_72995_K) {
            return;
        }

        Vec3d look = player.func_70040_Z();
        Vec3d flatLook = new Vec3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // A squared horizontal length below 0.0001 means a horizontal length below 0.01, too short
        // to give a usable direction when normalized.
        if (flatLook.func_189985_c() < 0.0001D) {
            // Looking straight up or down: fall back to the yaw direction.
            double yawRad = Math.toRadians(player.field_70177_z);
            // Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
            flatLook = new Vec3d(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));
        }
        flatLook = flatLook.func_72432_b();

        double x = player.field_70165_t + (flatLook.field_72450_a * CAST_DISTANCE);
        // Measured from the bottom of the bounding box, so the prism sits 2.18 above the feet;
        // feet at y 64 give y 66.18.
        double y = player.func_174813_aQ().field_72338_b + 2.1F + 0.08D;
        double z = player.field_70161_v + (flatLook.field_72449_c * CAST_DISTANCE);

        // The player's yaw is passed with the position so the prism gets the caster's facing.
        world.func_72838_d(new EntityDustPrism(world, player, x, y, z, player.field_70177_z));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dust_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
