/*
 * Defines the tier-4 dust jutsu, which traps the living entity the caster points at within 24
 * blocks in a dismantling cage. On the server, right-click first looks for the player's active
 * cage. If there is one, the click ends it, dispersing when sneaking and collapsing otherwise, and
 * never reaches the base cast. With no cage, the server refuses the click when nothing is
 * targeted. Otherwise the base class runs the cast, and performJutsu resolves the target again
 * before spawning the cage.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease;

import com.telritra.sre.entities.jutsu.dustrelease.EntityDustDismantlingCage;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemDustJutsu4 extends ItemDustJutsuBase {
    private static final int CHAKRA_COST = 675;
    private static final int COOLDOWN_TICKS = 120 * 60;
    /**
     * Ray length in blocks for picking the cage target. A hit at exactly 24 is not taken, because
     * the distance comparison is strict.
     */
    private static final double TARGET_RANGE = 24.0D;

    @Override
    protected int getTier() {
        return 4;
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
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        if (!world.field_72995_K) {
            EntityDustDismantlingCage active = EntityDustDismantlingCage.getActive(world, player);
            if (active != null) {
                // Sneaking disperses the cage; a plain click collapses it.
                if (player.func_70093_af()) {
                    active.disperseNow();
                } else {
                    active.collapseNow();
                }
                player.func_184609_a(hand);
                // Returns before super, so a click that controls an existing cage skips the base
                // class's cast handling.
                return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
            }
        }

        // Only the server checks the target; the client falls through to super. A server FAIL here
        // keeps the cast from starting when nothing is pointed at.
        if (!world.field_72995_K && resolveTarget(world, player) == null) {
            return new ActionResult<>(EnumActionResult.FAIL, player.func_184586_b(hand));
        }

        return super.func_77659_a(world, player, hand);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) {
            return;
        }

        // Resolved again here rather than carried over from the click. The null check below then
        // cancels the spawn if the target is gone.
        EntityLivingBase target = resolveTarget(world, player);
        if (target == null) {
            return;
        }

        world.func_72838_d(new EntityDustDismantlingCage(world, player, target));
    }

    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        Vec3d eyePos = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d lookEnd = eyePos.func_178787_e(player.func_70040_Z().func_186678_a(TARGET_RANGE));

        // The player's box is stretched 24 blocks along the look vector and grown by 1.2 on every
        // side. This way, entities the ray can touch are among the candidates.
        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_72321_a(player.func_70040_Z().field_72450_a * TARGET_RANGE,
                        player.func_70040_Z().field_72448_b * TARGET_RANGE,
                        player.func_70040_Z().field_72449_c * TARGET_RANGE)
                .func_186662_g(1.2D);
        List<Entity> candidates = world.func_72839_b(player, searchBox);

        EntityLivingBase pointedEntity = null;
        double closestDistance = TARGET_RANGE;
        for (Entity entity : candidates) {
            if (!(entity instanceof EntityLivingBase) || entity == player || !entity.func_70067_L()) {
                continue;
            }
            // Each candidate's box is grown by its collision border before the ray test.
            AxisAlignedBB hitBox = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult intercept = hitBox.func_72327_a(eyePos, lookEnd);
            // An entity whose box already holds the eye is taken at distance 0. No ray hit can
            // beat it after that, since a hit would need a distance below 0.
            if (hitBox.func_72318_a(eyePos)) {
                if (closestDistance >= 0.0D) {
                    closestDistance = 0.0D;
                    pointedEntity = (EntityLivingBase) entity;
                }
                continue;
            }
            if (intercept == null) {
                continue;
            }

            double distance = eyePos.func_72438_d(intercept.field_72307_f);
            // Keeps the nearest hit: with hits at 5 and 9 blocks, the entity at 5 wins.
            if (distance < closestDistance) {
                closestDistance = distance;
                pointedEntity = (EntityLivingBase) entity;
            }
        }

        return pointedEntity;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.dust_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
