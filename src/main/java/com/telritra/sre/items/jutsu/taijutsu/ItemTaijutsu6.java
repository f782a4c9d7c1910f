/*
 * Defines a 300-taijutsu dash strike. It finds the nearest collidable entity along a line of
 * length 8 from the player. If that entity is living and within 8, it moves the player next to it,
 * deals 18 damage and pushes it. The use handler follows the same owner, skill and hand-seal order
 * as the other taijutsu items. The search runs on both sides, while the teleport, damage and push
 * run only where field_72995_K is false. Chakra cost is 0 and cooldown 900.
 */
package com.telritra.sre.items.jutsu.taijutsu;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu6 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Minimum taijutsu stat for use, also exposed through ITaijutsuRequirement.
     */
    private static final int REQUIRED_TAIJUTSU = 300;
    @Override public int getRequiredTaijutsu() { return REQUIRED_TAIJUTSU; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", getOwnerName(stack)
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        IPlayerStats cap = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // No stats capability counts as too little skill.
        if (cap == null || cap.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!useJutsuAfterHandSeals(world, player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // The ray starts at the player's position raised by func_70047_e() and ends range (8)
        // along the look vector.
        Vec3d start = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        double range = 8.0;
        Vec3d end = start.func_178787_e(look.func_186678_a(range));

        // Find the nearest collidable entity along the look ray
        Entity target = null;
        // closest starts at the full range, so only hits nearer than 8 replace it. Because the
        // test is a strict <, an equal distance keeps the entity found first.
        double closest = range;
        // The candidate list comes from the player's box combined with the look vector times 8 on
        // all three axes and a 1.0 margin. Each candidate is then tested against the ray itself.
        AxisAlignedBB box = player.func_174813_aQ().func_72321_a(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range).func_186662_g(1.0);
        List<Entity> entities = world.func_72839_b(player, box);
        for (Entity e : entities) {
            if (!e.func_70067_L()) continue;
            float size = e.func_70111_Y();
            // Each candidate's box is widened by its own func_70111_Y() value before the ray test
            // against start and end; a null result means the ray missed it.
            AxisAlignedBB bb = e.func_174813_aQ().func_186662_g(size);
            RayTraceResult hit = bb.func_72327_a(start, end);
            if (hit != null) {
                double dist = start.func_72438_d(hit.field_72307_f);
                if (dist < closest) {
                    closest = dist;
                    target = e;
                }
            }
        }
        // target is the nearest collidable entity of any kind. A nearer non-living entity on the
        // ray ends the jutsu even if a living one stands behind it, and no hit at all also returns
        // here.
        if (!(target instanceof EntityLivingBase)) {
            return;
        }
        // The distance from the player to the target is checked again against 8, because the ray
        // distance was measured to the target's widened box rather than to the target.
        if (player.func_70032_d(target) <= 8.0) {
            EntityLivingBase livingTarget = (EntityLivingBase)target;
            // delta is the horizontal offset from player to target passed through func_72432_b(),
            // with y forced to 0. The player is placed at the target's x and z minus delta, on the
            // side the player came from, at the target box's field_72338_b.
            Vec3d delta = new Vec3d(livingTarget.field_70165_t - player.field_70165_t, 0.0, livingTarget.field_70161_v - player.field_70161_v).func_72432_b();
            if (!world.field_72995_K) {
                // Teleport the player just in front of the target before striking
                player.func_70634_a(livingTarget.field_70165_t - delta.field_72450_a, livingTarget.func_174813_aQ().field_72338_b, livingTarget.field_70161_v - delta.field_72449_c);
                livingTarget.func_70097_a(DamageSource.func_76365_a(player), 18.0f);
                // The push runs after the teleport, so its direction uses the player's new
                // position. Player minus target is then minus delta.
                livingTarget.func_70653_a(player, 1.5f, player.field_70165_t - livingTarget.field_70165_t, player.field_70161_v - livingTarget.field_70161_v);
                // field_70181_x is zeroed after the push and field_70133_I is flagged.
                livingTarget.field_70181_x = 0.0;
                livingTarget.field_70133_I = true;
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.taijutsu6.desc1"));
    }

    @Override
    protected int getChakraCost() {
        return 0;
    }

    @Override
    protected int getCooldown() {
        return 900;
    }
}
