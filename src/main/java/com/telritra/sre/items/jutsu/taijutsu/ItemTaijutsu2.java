/*
 * A spinning strike item, gated the same way as the other taijutsu items but at a taijutsu stat of
 * 50. performJutsu turns the player's yaw a full circle, then hits the first living entity in a
 * box 2 blocks wide on each horizontal side. That entity takes 6 damage and is knocked straight
 * away from the player. The jutsu costs no chakra and has a cooldown of 160.
 */
package com.telritra.sre.items.jutsu.taijutsu;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.main.ShinobiDevTab;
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
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu2 extends ItemJutsu implements ITaijutsuRequirement {

    /**
     * Compared with the stats capability on use and also reported through getRequiredTaijutsu.
     */
    private static final int REQUIRED_TAIJUTSU = 50;

    @Override
    public int getRequiredTaijutsu() {
        return REQUIRED_TAIJUTSU;
    }

    public ItemTaijutsu2() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Called before the owner check that follows, which decides whether this player may use
        // the stack.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A missing stats capability counts as too little skill.
        if (stats == null || stats.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // A false result from ItemJutsu fails the use with no arm swing.
        if (!useJutsuAfterHandSeals(world, player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The previous yaw is set to the old yaw before 360 is added. The change from previous to
        // current yaw then spans one full turn, while the facing direction stays the same.
        player.field_70126_B = player.field_70177_z;
        player.field_70177_z += 360.0F;
        player.field_70761_aq = player.field_70177_z;
        player.field_70759_as = player.field_70177_z;

        // The box grows 2 blocks on each horizontal side and 0.5 above and below.
        AxisAlignedBB box = player.func_174813_aQ().func_72314_b(2.0, 0.5, 2.0);
        List<Entity> entities = world.func_72839_b(player, box);
        for (Entity entity : entities) {
            if (entity instanceof EntityLivingBase && entity.func_174813_aQ().func_72326_a(box)) {
                EntityLivingBase target = (EntityLivingBase) entity;
                target.func_70097_a(DamageSource.func_76365_a(player), 6.0F);

                // This vector points from the target to the player, and knockback with it pushes
                // the target away. Player at x=0, target at x=3: dx = -3, dist = 3, ratio = -1.
                float dx = (float)(player.field_70165_t - target.field_70165_t);
                float dz = (float)(player.field_70161_v - target.field_70161_v);
                float dist = MathHelper.func_76129_c(dx * dx + dz * dz);
                // Skipped when both stand at the same X and Z, which would divide by zero; the
                // damage is still dealt.
                if (dist > 0) {
                    target.func_70653_a(player, 1.0F, dx / dist, dz / dist);
                }
                // Only the first matching entity is hit.
                break;
            }
        }
    }
    @Override
    protected int getChakraCost() {
        return 0;
    }

    @Override
    protected int getCooldown() {
        // The cooldown value passed to ItemJutsu.
        return 160;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn,
                               List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Adds one localized description line after the base tooltip.
        tooltip.add(I18n.func_135052_a("item.taijutsu2.desc1"));
    }
}
