/*
 * Defines the shared Yin-Yang jutsu item, giving it its chat colour, its required element and the
 * costs that subclasses scale through getTier; the effect itself does nothing.
 */
package com.telritra.sre.items.jutsu.yinyangrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public abstract class ItemYinYangJutsuBase extends ItemJutsu {

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.LIGHT_PURPLE;
    }

    @Override
    protected Element getRequiredElement() {
        return Element.YIN_YANG;
    }

    protected abstract int getTier();

    @Override
    protected int getChakraCost() {
        // Tier 1 costs 15 chakra, tier 2 costs 20 and tier 3 costs 25.
        return 10 + (getTier() * 5);
    }

    @Override
    protected int getCooldown() {
        return 20 * getTier();
    }

    @Override
    protected int getRequiredMastery() {
        // Tier 1 needs 0 mastery, tier 2 needs 20 and tier 3 needs 40; the max keeps a tier below
        // 1 at 0.
        return Math.max(0, (getTier() - 1) * 20);
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
    }

}
