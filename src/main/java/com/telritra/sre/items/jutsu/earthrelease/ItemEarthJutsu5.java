/*
 * Casts a targeted crushing attack: performJutsu traces a segment up to 20 blocks along look and
 * finds the nearest collidable entity on it. A found entity takes 50 damage and marks the target
 * position; otherwise a block hit or the segment's far end is used. An EntityEarthSandwich is then
 * spawned there, with an orientation flag taken from look's horizontal components. Damage and
 * spawning happen only when world.field_72995_K is false. The getters give cost 125, mastery 80
 * and cooldown 1800, and the tooltip adds a description and the chakra cost.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityEarthSandwich;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemEarthJutsu5 extends ItemEarthJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        double range = 20.0D;
        Vec3d end = start.func_178787_e(look.func_186678_a(range));

        Entity targetEntity = null;
        // Because closest starts at range, only hits strictly nearer than 20 are kept; of hits at
        // 6 and 11, the entity at 6 wins.
        double closest = range;

        // The player's box is stretched by look times range and grown by 1, so only entities
        // around the path are tested against the segment.
        for (Entity entity : world.func_72839_b(player,
                player.func_174813_aQ().func_72321_a(look.field_72450_a * range, look.field_72448_b * range,
                        look.field_72449_c * range).func_186662_g(1.0D))) {
            if (!entity.func_70067_L()) {
                continue;
            }
            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult hit = aabb.func_72327_a(start, end);
            if (hit != null) {
                double dist = start.func_72438_d(hit.field_72307_f);
                if (dist < closest) {
                    closest = dist;
                    targetEntity = entity;
                }
            }
        }

        BlockPos target;
        if (targetEntity != null) {
            if (!world.field_72995_K) {
                // The 50 damage is applied only where field_72995_K is false, while the target
                // position is still computed on both sides.
                targetEntity.func_70097_a(DamageSource.func_76365_a(player), 50.0F);
            }
            target = new BlockPos(targetEntity.field_70165_t, targetEntity.func_174813_aQ().field_72338_b, targetEntity.field_70161_v);
        } else {
            RayTraceResult rayTrace = world.func_147447_a(start, end, false, true, false);
            if (rayTrace != null && rayTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
                // The position is moved from the struck block by the hit's field_178784_b instead
                // of using the block itself.
                target = rayTrace.func_178782_a().func_177972_a(rayTrace.field_178784_b);
            } else {
                // Nothing was hit, so the endpoint 20 blocks along look is used.
                target = new BlockPos(end);
            }
        }

        if (!world.field_72995_K) {
            // True when look's z magnitude exceeds its x magnitude: look (0.3, 0, 0.9) gives true,
            // (0.9, 0, 0.3) gives false, and an exact tie gives false.
            boolean orientation = Math.abs(look.field_72449_c) > Math.abs(look.field_72450_a);
            EntityEarthSandwich sandwich = new EntityEarthSandwich(world, target, orientation);
            world.func_72838_d(sandwich);
        }
    }

    @Override
    protected int getChakraCost() {
        return 125;
    }

    @Override
    protected int getRequiredMastery() {
        return 80;
    }

    @Override
    protected int getCooldown() {
        return 1800; // 1 minute 30 seconds
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.earth_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
