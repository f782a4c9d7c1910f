/*
 * Defines the tier 1 scorch jutsu: performJutsu spawns three orbit sphere entities tied to the
 * caster, and the getters supply tier, chakra cost and cooldown to the inherited casting logic.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.entities.jutsu.scorchrelease.EntityScorchOrbitSphere;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ItemScorchJutsu1 extends ItemScorchJutsuBase {

    private static final int CHAKRA_COST = 125;
    /**
     * 3600 ticks is 180 seconds at the game's 20 ticks per second.
     */
    private static final int COOLDOWN_TICKS = 3600;
    private static final int ACTIVE_TICKS = 1200;
    private static final int SPHERE_COUNT = 3;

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
    protected void performJutsu(World w, EntityPlayer p){
        // Returns on the client side so the spheres are spawned only once, by the server.
        if(w.field_72995_K) return;
        for(int i=0;i<SPHERE_COUNT;i++){
            // Each sphere is given its index (0, 1 or 2), the total of three and the 1200 active
            // ticks.
            w.func_72838_d(new EntityScorchOrbitSphere(w, p, i, SPHERE_COUNT, ACTIVE_TICKS));
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, net.minecraft.client.util.ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("item.scorch_jutsu_1.desc1"));
        // The cost line is built by getChakraCostTooltip from the stack and the base cost of 125.
        tooltip.add(net.minecraft.client.resources.I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
