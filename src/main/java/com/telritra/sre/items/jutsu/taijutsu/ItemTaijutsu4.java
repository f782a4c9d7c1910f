/*
 * Defines a taijutsu item that needs 150 taijutsu and strikes one living entity in front of the
 * player for 10 damage, pushing it along the player's facing. The use handler runs its checks in a
 * fixed order: ownership, then the stats capability skill check, then canUseJutsu with
 * useJutsuAfterHandSeals from ItemJutsu. The strike itself lives in performJutsu. The tooltip adds
 * a description and the chakra cost of 25.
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
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemTaijutsu4 extends ItemJutsu implements ITaijutsuRequirement {
    /**
     * Minimum taijutsu stat checked on use, also exposed through ITaijutsuRequirement.
     */
    private static final int REQUIRED_TAIJUTSU = 150;
    @Override public int getRequiredTaijutsu() { return REQUIRED_TAIJUTSU; }

    public ItemTaijutsu4() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        ensureOwner(stack, player);
        // ensureOwner runs first so isOwner sees whatever it records. A non-owner gets FAIL and,
        // only where field_72995_K is false, a chat message naming the owner.
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation(
                        "tooltip.owner", getOwnerName(stack)
                ));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        IPlayerStats cap = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player without the stats capability is treated like one below 150 and gets the same
        // not-enough-skill reply.
        if (cap == null || cap.getTaijutsu() < REQUIRED_TAIJUTSU) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_skill"));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (canUseJutsu(player)) {
            // If useJutsuAfterHandSeals reports false, the use fails without swinging the hand.
            if (!useJutsuAfterHandSeals(world, player)) {
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
        } else {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
            }
        }
        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        Vec3d look = player.func_70040_Z();
        // The reach box is built from the player's own box, the look vector's x and z parts times
        // 3, a vertical value of 0.5 and a margin of 1.5. The look vector's y part is not used, so
        // looking up or down does not tilt it.
        AxisAlignedBB range = player.func_174813_aQ().func_72321_a(look.field_72450_a * 3.0, 0.5, look.field_72449_c * 3.0).func_186662_g(1.5);
        List<Entity> entities = world.func_72839_b(player, range);
        // Hits only the first living entity inside the reach box
        for (Entity e : entities) {
            if (e instanceof EntityLivingBase && e.func_174813_aQ().func_72326_a(range)) {
                EntityLivingBase target = (EntityLivingBase)e;
                // Damage is 10, with a damage source built from the player.
                target.func_70097_a(DamageSource.func_76365_a(player), 10.0f);
                float yaw = player.field_70177_z;
                // Yaw is turned from degrees to radians (0.017453292 is pi/180). At yaw 0 this
                // gives ix = 0 and iz = -1; at yaw 90 it gives ix = 1 and iz of about 0. The push
                // therefore follows the player's yaw.
                float ix = MathHelper.func_76126_a(yaw * 0.017453292f);
                float iz = -MathHelper.func_76134_b(yaw * 0.017453292f);
                target.func_70653_a(player, 4.0f, ix, iz);
                // break stops after the first match, so which entity is hit depends on the order
                // of the list returned for the box.
                break;
            }
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.taijutsu4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, getChakraCost())));
    }

    @Override
    protected int getChakraCost() {
        return 25;
    }

    @Override
    protected int getCooldown() {
        return 400;
    }
}
