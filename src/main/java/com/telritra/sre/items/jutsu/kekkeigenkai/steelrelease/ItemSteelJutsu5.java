/*
 * Tier-5 steel jutsu item that costs 700 chakra, has a 9600-tick cooldown and, on the server,
 * spawns one steel domain entity for the caster. Before spawning it looks for a living domain
 * owned by the same player within 64 blocks of the caster's bounding box. If it finds one it sends
 * a notice instead of spawning. The tooltip adds a description line and the cost as formatted by
 * the inherited getChakraCostTooltip.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.entities.jutsu.steelrelease.EntitySteelDomain;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemSteelJutsu5 extends ItemSteelJutsuBase {

    private static final int CHAKRA_COST = 700;
    private static final int COOLDOWN_TICKS = 9600;

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected int getTier() {
        return 5;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // Client calls return here, so the search, the message and the spawn happen only in the
        // server world.
        if (world.field_72995_K) {
            return;
        }

        // Only one living domain per owner nearby.
        List<EntitySteelDomain> existing = world.func_175647_a(
            EntitySteelDomain.class,
            player.func_174813_aQ().func_186662_g(64.0D),
            steel -> steel != null && steel.func_70089_S() && steel.isOwnedBy(player.func_110124_au())
        );
        // Any match ends the cast after the notice, so the existing domain stays and no second one
        // is spawned.
        if (!existing.isEmpty()) {
            player.func_145747_a(new TextComponentTranslation("message.steel_domain_active"));
            return;
        }

        world.func_72838_d(new EntitySteelDomain(world, player));
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.steel_jutsu_5.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
