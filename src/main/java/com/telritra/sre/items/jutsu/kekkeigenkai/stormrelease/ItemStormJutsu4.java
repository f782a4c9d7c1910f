/*
 * Casts a tier-4 storm jutsu that launches four small panther entities in a sideways row toward a
 * living target. The target is found by a ray from the player's eyes; with no target, the panthers
 * fly along the look direction. When a target exists, a fresh random pack key is registered with
 * StormBlackHuntPackManager before any panther spawns, and each panther receives that key. Tier,
 * chakra cost and cooldown are the constants handed back to the base class.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.entities.jutsu.stormrelease.EntityStormBlackPantherSmall;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class ItemStormJutsu4 extends ItemStormJutsuBase {
    
    private static final int CHAKRA_COST = 450;
    /**
     * 36 * 200 = 7200 ticks, which is six minutes at the standard 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 36 * 200;
    /**
     * Also registered as the pack's total, so the manager waits for this many finishes. The spread
     * formula divides by this count minus one, so the row layout needs at least two.
     */
    private static final int SMALL_PANTHER_COUNT = 4;
    /**
     * Serves as both the length of the targeting ray and the reach of the entity sweep box.
     */
    private static final double TARGET_RANGE = 30.0;
    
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
    protected void performJutsu(World world, EntityPlayer caster) {
        EntityLivingBase target = resolveTarget(world, caster);
        // Stays null when no target is found, so no pack is registered and the panthers get a null
        // key.
        UUID packKey = null;
        
        if (target != null) {
            packKey = UUID.randomUUID();
            StormBlackHuntPackManager.registerPack(packKey, SMALL_PANTHER_COUNT,
                    caster.func_110124_au(), target.func_110124_au());
        }
        
        // Aims from the caster's eyes at the middle of the target's height (box bottom plus half
        // its height), normalised; otherwise it uses the unit look vector.
        Vec3d aim = target != null
                ? new Vec3d(target.field_70165_t, target.func_174813_aQ().field_72338_b + target.field_70131_O * 0.5, target.field_70161_v)
                        .func_178788_d(new Vec3d(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e(), caster.field_70161_v)).func_72432_b()
                : caster.func_70040_Z().func_72432_b();
        
        // The cross product with world up gives a horizontal perpendicular. When the aim is nearly
        // vertical it collapses toward zero, so the x axis is used instead.
        Vec3d side = aim.func_72431_c(new Vec3d(0, 1, 0));
        if (side.func_189985_c() < 1.0E-4) side = new Vec3d(1, 0, 0);
        side = side.func_72432_b();
        
        // Spread the panthers sideways in a row, each angled slightly outward
        for (int i = 0; i < SMALL_PANTHER_COUNT; i++) {
            // For four panthers alpha is 0, 1/3, 2/3, 1, so the offsets are about -0.7, -0.23,
            // 0.23, 0.7 blocks from the caster's feet.
            float alpha = i / (float)(SMALL_PANTHER_COUNT - 1);
            double offset = (alpha - 0.5) * 1.4;
            Vec3d spawn = caster.func_174791_d()
                    .func_178787_e(side.func_186678_a(offset))
                    .func_72441_c(0, 0.1, 0);
            
            // Adds up to ±0.175 of the side vector before normalising, so the outer panthers fan
            // outward and the inner ones stay near the aim.
            Vec3d launchDir = aim.func_178787_e(side.func_186678_a((alpha - 0.5) * 0.35)).func_72432_b();
            EntityStormBlackPantherSmall panther = new EntityStormBlackPantherSmall(
                    world, caster, target, packKey, launchDir);
            panther.func_70107_b(spawn.field_72450_a, spawn.field_72448_b, spawn.field_72449_c);
            world.func_72838_d(panther);
        }
    }
    
    @Nullable
    private EntityLivingBase resolveTarget(World world, EntityPlayer player) {
        Vec3d eyes = new Vec3d(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3d look = player.func_70040_Z();
        Vec3d reach = eyes.func_178787_e(look.func_186678_a(TARGET_RANGE));
        
        RayTraceResult blockTrace = world.func_147447_a(eyes, reach, false, true, false);
        double blockDistance = blockTrace != null ? eyes.func_72438_d(blockTrace.field_72307_f) : TARGET_RANGE;
        
        EntityLivingBase closest = null;
        // Starting at the block distance rejects entities behind a wall. Because the test is
        // strict, the earliest entity found wins a tie.
        double closestDistance = blockDistance;
        // The player's box is stretched along the look vector and grown by one block, so it covers
        // every entity the ray could touch.
        AxisAlignedBB sweep = player.func_174813_aQ()
                .func_72321_a(look.field_72450_a * TARGET_RANGE, look.field_72448_b * TARGET_RANGE, look.field_72449_c * TARGET_RANGE)
                .func_186662_g(1.0);
        
        for (Entity entity : world.func_72839_b(player, sweep)) {
            if (!(entity instanceof EntityLivingBase)
                    || entity == player
                    || !entity.func_70067_L()) {
                continue;
            }
            
            // Growing by the entity's collision border matches the margin the game uses for
            // picking.
            AxisAlignedBB hitbox = entity.func_174813_aQ().func_186662_g(entity.func_70111_Y());
            RayTraceResult hit = hitbox.func_72327_a(eyes, reach);
            if (hit == null) {
                continue;
            }
            
            double distance = eyes.func_72438_d(hit.field_72307_f);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = (EntityLivingBase) entity;
            }
        }
        return closest;
    }
    
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn,
                                List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.storm_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
