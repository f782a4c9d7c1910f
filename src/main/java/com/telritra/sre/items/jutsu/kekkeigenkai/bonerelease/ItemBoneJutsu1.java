/*
 * Fires a spread volley of bone bullets from the caster when the jutsu is performed. It supplies
 * fixed tier, cost, cooldown and mastery values to the inherited jutsu base, and adds a
 * description line and a chakra cost line to the item tooltip.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.entities.jutsu.bonerelease.EntityBoneBullet;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemBoneJutsu1 extends ItemBoneJutsuBase {

    private static final int CHAKRA_COST = 75;
    private static final int COOLDOWN_TICKS = 400;

    /**
     * Each cast spawns this many separate bullet entities, so a full volley that all lands deals
     * 10 × 5.0 = 50 damage.
     */
    private static final int BULLET_COUNT = 10;
    private static final float BULLET_DAMAGE = 5.0F;
    private static final float BULLET_SPEED = 4.25F;
    /** Higher = more barrage spread. */
    private static final float BULLET_INACCURACY = 1.8F;

    @Override
    protected int getTier() {
        return 1;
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
        return 0;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The client returns early, so the bullets exist only in the server world.
        if(world.field_72995_K) return;
        for(int i = 0; i < BULLET_COUNT; i++) {
            EntityBoneBullet bullet = new EntityBoneBullet(world, player, BULLET_DAMAGE);
            // Each bullet is aimed along the player's current pitch and yaw with no pitch offset.
            // Inaccuracy is applied per bullet, so the ten shots scatter into a barrage instead of
            // stacking on one line.
            bullet.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, BULLET_SPEED, BULLET_INACCURACY);
            world.func_72838_d(bullet);
        }
    }
    
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.bone_jutsu_1.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
