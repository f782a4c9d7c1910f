/*
 * Tier-four magnet jutsu whose right-click either casts or steers. With no active combined weapon
 * of the caster nearby, it falls back to the inherited handling, and the cast spawns a weapon with
 * a random seed. While such a weapon exists, each further right-click redirects it at a ray-traced
 * aim point. The cast does not start the cooldown; the static applyCombinedAssaultCooldown applies
 * it instead.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.core.ModJutsu;
import com.telritra.sre.entities.jutsu.magnetrelease.EntityIronSandCombinedWeapon;
import com.telritra.sre.events.JutsuGameRuleHandler;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemMagnetJutsu4 extends ItemMagnetJutsuBase {

    private static final int CHAKRA_COST = 625;
    private static final int COOLDOWN_TICKS = 20 * 120; // 120 секунд
    private static final double AIM_RANGE = 48.0D;

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // The lookup runs on both sides, so the client also swings and returns SUCCESS rather than
        // starting a second cast.
        EntityIronSandCombinedWeapon activeWeapon = findActiveWeapon(world, player);

        // Пока оружие активно, повторный ПКМ перенаправляет удар.
        if (activeWeapon != null) {
            if (!world.field_72995_K) {
                activeWeapon.commandAttack(player, resolveAimPoint(world, player));
            }
            // The swing sits outside the server check so both sides play the arm animation.
            player.func_184609_a(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        // Only here does the inherited right-click handling run; the redirect branch above
        // bypasses it entirely.
        return super.func_77659_a(world, player, hand);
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
    protected int getRequiredMastery() {
        return 60;
    }

    @Override
    protected void setJutsuCooldown(EntityPlayer player, int cooldownTicks) {
        // Кулдаун выставляется через applyCombinedAssaultCooldown, а не при касте.
    }

    public static void applyCombinedAssaultCooldown(EntityPlayer player) {
        // It returns quietly when there is no player, when the registered item field is null, or
        // when the game rule disables jutsu cooldowns. Otherwise the item gets 2400 ticks of
        // cooldown.
        if (player == null || ModJutsu.MAGNET_JUTSU_4 == null) {
            return;
        }
        if (JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.field_70170_p)) {
            return;
        }
        player.func_184811_cZ().func_185145_a(ModJutsu.MAGNET_JUTSU_4, COOLDOWN_TICKS);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        if (world.field_72995_K) return;
        // nextInt(3) yields 0, 1 or 2, which is passed to the weapon as its seed.
        int rollingSeed = world.field_73012_v.nextInt(3);
        world.func_72838_d(new EntityIronSandCombinedWeapon(world, player, rollingSeed));
    }

    private EntityIronSandCombinedWeapon findActiveWeapon(World world, EntityPlayer player) {
        if (world == null || player == null) {
            return null;
        }

        // The player's box is grown by 16 blocks horizontally and 8 vertically on each side. A
        // weapon farther away is not found, so right-click starts a fresh cast instead.
        AxisAlignedBB box = player.func_174813_aQ().func_72314_b(16.0D, 8.0D, 16.0D);
        List<EntityIronSandCombinedWeapon> weapons = world.func_72872_a(EntityIronSandCombinedWeapon.class, box);
        for (EntityIronSandCombinedWeapon weapon : weapons) {
            if (weapon == null) {
                continue;
            }
            // Only a weapon in mode 0 that this player owns counts, and the first match in list
            // order wins.
            if (weapon.getMode() == 0 && weapon.isOwnedBy(player)) {
                return weapon;
            }
        }
        return null;
    }

    private Vec3d resolveAimPoint(World world, EntityPlayer player) {
        Vec3d eye = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(AIM_RANGE));
        // Liquids and collisionless blocks don't stop this trace, and a miss yields the point 48
        // blocks out.
        RayTraceResult hit = world.func_147447_a(eye, end, false, true, false);
        if (hit == null || hit.field_72307_f == null) {
            return end;
        }
        return hit.field_72307_f;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.magnet_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
