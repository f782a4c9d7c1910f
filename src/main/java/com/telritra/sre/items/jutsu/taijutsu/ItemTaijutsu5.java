/*
 * Defines a taijutsu item needing 225 taijutsu that damages the first living entity in a short
 * reach box for 14 and throws it upward. Unlike the 150-level item there is no separate
 * canUseJutsu check. After the owner and skill checks, the result of useJutsuAfterHandSeals alone
 * decides between FAIL and a swing with SUCCESS. Chakra cost is 0, cooldown is 600, and the
 * tooltip adds only the description line.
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
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu5 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Minimum taijutsu stat for use, also exposed through ITaijutsuRequirement.
     */
    private static final int REQUIRED_TAIJUTSU = 225;
    @Override public int getRequiredTaijutsu() { return REQUIRED_TAIJUTSU; }

    public ItemTaijutsu5() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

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
        // A missing stats capability counts as too little skill, so use fails with the
        // not-enough-skill message.
        if (cap == null || cap.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // The hand-seal helper's result is the only gate left after the skill check.
        if (!useJutsuAfterHandSeals(world, player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // Compared with the 150-level strike, the horizontal factor is smaller (2.5 against 3.0)
        // and so is the margin (1.0 against 1.5). The vertical value is larger (1.0 against 0.5).
        AxisAlignedBB range = player.func_174813_aQ().func_72321_a(look.field_72450_a * 2.5, 1.0, look.field_72449_c * 2.5).func_186662_g(1.0);
        List<Entity> entities = world.func_72839_b(player, range);
        // Launches the first living entity inside the reach box upwards
        for (Entity e : entities) {
            if (e instanceof EntityLivingBase && e.func_174813_aQ().func_72326_a(range)) {
                EntityLivingBase target = (EntityLivingBase)e;
                // The 14 damage is applied before the motion fields are written, and only one
                // entity is affected because of the break below.
                target.func_70097_a(DamageSource.func_76365_a(player), 14.0f);
                // field_70181_x is set to 1.2 outright, not added to, and field_70133_I is flagged
                // with it. field_70143_R is set to -10 for the launched target.
                target.field_70181_x = 1.2;
                target.field_70133_I = true;
                target.field_70143_R = -10.0f;
                break;
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.taijutsu5.desc1"));
    }

    @Override
    protected int getChakraCost() {
        return 0;
    }

    @Override
    protected int getCooldown() {
        return 600;
    }
}
