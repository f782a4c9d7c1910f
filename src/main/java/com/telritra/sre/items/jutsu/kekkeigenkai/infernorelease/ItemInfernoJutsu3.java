/*
 * Spawns a single jutsu entity on the server and hands it a target point chosen from what the
 * player aims at. resolveTarget traces blocks up to 32 blocks along the look vector, then asks
 * getPointedEntity for the nearest collidable entity no farther than that block hit. An entity's
 * middle takes priority over the block hit point, which takes priority over the far end of the
 * ray. Use is refused while on cooldown or while hand seals are pending.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoKagutsuchiPorcupine;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemInfernoJutsu3 extends ItemInfernoJutsuBase
{
    private static final int CHAKRA_COST = 750;
    /**
     * 20 * 180 is 3600 ticks, three minutes at 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 20 * 180;
    private static final double RANGE = 32.0D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
    {
        ItemStack stack = player.func_184586_b(hand);
        // Returns FAIL with the held stack and never reaches the parent's use handling.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player))
        {
            return new ActionResult(EnumActionResult.FAIL, stack);
        }
        return super.func_77659_a(world, player, hand);
    }

    @Override
    protected int getChakraCost()
    {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown()
    {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getTier()
    {
        return 3;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player)
    {
        // The client side does nothing; only the server spawns the entity.
        if (!world.field_72995_K)
        {
            world.func_72838_d(new EntityInfernoKagutsuchiPorcupine(world, player, resolveTarget(world, player)));
        }
    }

    private Vec3d resolveTarget(World world, EntityPlayer player)
    {
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        // The look vector keeps its vertical part here, so the target can lie above or below the
        // player.
        Vec3d look = player.func_70676_i(1.0F);
        Vec3d end = start.func_178787_e(look.func_186678_a(RANGE));
        RayTraceResult blockHit = world.func_147447_a(start, end, false, true, false);
        // Capping the entity search at the block hit distance keeps entities behind a wall from
        // being picked; with no block hit the full 32 blocks is searched.
        double maxEntityDistance = blockHit != null ? start.func_72438_d(blockHit.field_72307_f) : RANGE;
        Entity pointedEntity = getPointedEntity(world, player, start, end, maxEntityDistance);
        if (pointedEntity != null)
        {
            // Aims at mid-height, the position plus half the entity's height, so 0.9 above the
            // feet of a 1.8 tall entity.
            return pointedEntity.func_174791_d().func_72441_c(0.0D, pointedEntity.field_70131_O * 0.5D, 0.0D);
        }
        if (blockHit != null && blockHit.field_72307_f != null)
        {
            return blockHit.field_72307_f;
        }
        // With nothing hit, the target is the point 32 blocks along the look direction.
        return end;
    }

    @Nullable
    private Entity getPointedEntity(World world, EntityPlayer player, Vec3d start, Vec3d end, double maxDistance)
    {
        Vec3d look = end.func_178788_d(start);
        // The player's box stretched along the whole ray and grown by one block encloses
        // everything the ray could pass through; the player itself is left out of the list.
        AxisAlignedBB search = player.func_174813_aQ().func_72321_a(look.field_72450_a, look.field_72448_b, look.field_72449_c).func_186662_g(1.0D);
        List<Entity> entities = world.func_72839_b(player, search);
        Entity pointed = null;
        double bestDistance = maxDistance;

        for (Entity entity : entities)
        {
            if (!entity.func_70067_L())
            {
                continue;
            }

            // Boxes are grown by the entity's collision border, so the ray can count as hitting
            // just outside the visible box.
            float border = entity.func_70111_Y();
            AxisAlignedBB aabb = entity.func_174813_aQ().func_186662_g(border);
            RayTraceResult intercept = aabb.func_72327_a(start, end);
            // A ray starting inside a box counts as distance zero; the first such entity is kept
            // because no later one can beat 0 under the strict comparison.
            if (aabb.func_72318_a(start))
            {
                if (0.0D < bestDistance)
                {
                    pointed = entity;
                    bestDistance = 0.0D;
                }
                continue;
            }

            if (intercept != null)
            {
                double hitDistance = start.func_72438_d(intercept.field_72307_f);
                // Strict less-than means an entity exactly at the block hit distance is not
                // chosen, and on ties the earlier entity stays.
                if (hitDistance < bestDistance)
                {
                    pointed = entity;
                    bestDistance = hitDistance;
                }
            }
        }

        return pointed;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn)
    {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.inferno_jutsu_3.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
