/*
 * A leaping dash item, gated at a taijutsu stat of 100 in the same way as the others. performJutsu
 * only launches the player upward and leaves the rest in entity data: the horizontal look
 * direction, a 5-tick delay and a cleared hit window. DynamicExitHandler reads these on later
 * ticks to push the player forward and run the hit. The jutsu costs no chakra and has a cooldown
 * of 240.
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
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu3 extends ItemJutsu implements ITaijutsuRequirement {

    /**
     * Compared with the stats capability on use and also reported through getRequiredTaijutsu.
     */
    private static final int REQUIRED_TAIJUTSU = 100;

    @Override
    public int getRequiredTaijutsu() {
        return REQUIRED_TAIJUTSU;
    }

    public ItemTaijutsu3() {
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
        // Normalized, so the stored X and Z are parts of a unit vector. A steep look up or down
        // makes them small, and the later push is weaker.
        Vec3d look = player.func_70040_Z().func_72432_b();

        // Upward motion is set, not added to, and the changed flag sends it to the client.
        player.field_70181_x = 0.8;
        player.field_70133_I = true;

        // The forward dash itself is applied later by DynamicExitHandler
        player.getEntityData().func_74780_a("dynamicExitDirX", look.field_72450_a);
        // These key names must match the ones DynamicExitHandler reads.
        player.getEntityData().func_74780_a("dynamicExitDirZ", look.field_72449_c);
        // After five handler ticks, the push is applied only if the player is still off the
        // ground.
        player.getEntityData().func_74768_a("dynamicExitDelay", 5);
        // Clears any leftover window, so a new one is opened only when the delay runs out.
        player.getEntityData().func_74768_a("dynamicExitTicks", 0);
    }

    @Override
    protected int getChakraCost() {
        // This jutsu costs no chakra.
        return 0;
    }

    @Override
    protected int getCooldown() {
        // The cooldown value passed to ItemJutsu.
        return 240;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        // Adds one localized description line after the base tooltip.
        tooltip.add(I18n.func_135052_a("item.taijutsu3.desc1"));
    }
}
