/*
 * A close-range strike item. A use goes through only when the player owns the stack and has a
 * taijutsu stat of at least 25; it is then handed to ItemJutsu's useJutsuAfterHandSeals.
 * performJutsu does the hit: it damages the first living entity in a box stretched two blocks
 * along the look direction and gives it a 40-tick effect. The jutsu costs no chakra and has a
 * cooldown of 100.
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
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu1 extends ItemJutsu implements ITaijutsuRequirement {

    /**
     * Compared with the stats capability on use and also reported through getRequiredTaijutsu.
     */
    private static final int REQUIRED_TAIJUTSU = 25;

    @Override
    public int getRequiredTaijutsu() {
        return REQUIRED_TAIJUTSU;
    }

    public ItemTaijutsu1() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Called before the owner check that follows, which then decides whether this player may
        // use the stack.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            // The chat message is sent only from the server world; both sides still return FAIL.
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

        // If ItemJutsu reports false, the use fails with no arm swing.
        if (!useJutsuAfterHandSeals(world, player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // The box is extended by twice the look vector's X and Z and by 0.5 upward, then grown by
        // 1 on every side. Looking along +X, this reaches 2 blocks forward plus a 1-block margin
        // all round.
        AxisAlignedBB box = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * 2, 0.5, look.field_72449_c * 2).func_186662_g(1.0);

        List<Entity> entities = world.func_72839_b(player, box);
        // Only the first living entity whose box overlaps is hit, in the order the world returns
        // them.
        for (Entity entity : entities) {
            if (entity instanceof EntityLivingBase) {
                EntityLivingBase target = (EntityLivingBase) entity;
                if (target.func_174813_aQ().func_72326_a(box)) {
                    target.func_70097_a(DamageSource.func_76365_a(player), 3.0F);
                    // The target also gets a 40-tick effect at amplifier 0, alongside 3 damage.
                    target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 0));
                    break;
                }
            }
        }
    }

    @Override
    protected int getChakraCost() {
        // This jutsu costs no chakra.
        return 0;
    }

    @Override
    protected int getCooldown() {
        // The cooldown value passed to ItemJutsu.
        return 100;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn,
                               List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Adds one localized description line after the base tooltip.
        tooltip.add(I18n.func_135052_a("item.taijutsu1.desc1"));
    }
}
