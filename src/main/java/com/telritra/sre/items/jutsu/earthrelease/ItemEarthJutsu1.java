/*
 * Casts a targeted earth attack: performJutsu traces a segment up to 25 blocks from the player's
 * raised position along look and picks the nearest collidable entity that the segment crosses.
 * Without such an entity it falls back to a block hit, or else to the segment's far end. The
 * chosen position goes to a new EntityRisingEarth, which is created only when world.field_72995_K
 * is false. The cost, mastery and cooldown getters feed the shared jutsu logic in
 * ItemEarthJutsuBase and ItemJutsu, and the tooltip adds a description and the chakra cost.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityRisingEarth;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemEarthJutsu1 extends ItemEarthJutsuBase {

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Raycast from player eye in look direction
        Vec3d look = player.func_70040_Z();
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        double range = 25.0D;
        Vec3d end = start.func_178787_e(look.func_186678_a(range));

        Entity targetEntity = null;
        // Starting at range means only hits strictly nearer than 25 are kept; with hits at 8 and
        // 14 the loop ends holding the one at 8.
        double closest = range;

        // Candidates come from the player's box stretched by look times range and grown by 1, so
        // only entities around the traced path are tested against the segment.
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
            // Uses the entity's x and z, with the field_72338_b value of its box as the height.
            target = new BlockPos(targetEntity.field_70165_t, targetEntity.func_174813_aQ().field_72338_b, targetEntity.field_70161_v);
        } else {
            // Miss entity: raycast to block
            RayTraceResult rayTrace = world.func_147447_a(start, end, false, true, false);
            if (rayTrace != null && rayTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
                // The spawn position is moved from the struck block by the hit's field_178784_b
                // rather than taken as the block itself.
                target = rayTrace.func_178782_a().func_177972_a(rayTrace.field_178784_b);
            } else {
                // Nothing was hit, so the far endpoint, a full 25 blocks along look, becomes the
                // target.
                target = new BlockPos(end);
            }
        }

        // Targeting runs on both sides, but the entity is built only on the side where
        // field_72995_K is false.
        if (!world.field_72995_K) {
            EntityRisingEarth spike = new EntityRisingEarth(world, player, target);
            world.func_72838_d(spike);
        }
    }

    @Override
    protected int getChakraCost() {
        return 35;
    }

    @Override
    protected int getRequiredMastery() {
        return 0;
    }

    @Override
    protected int getCooldown() {
        return 240; // 12 seconds
    }

    @Override
    public String getJutsuName() {
        return super.getJutsuName();
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.earth_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }
}
