/*
 * Shared parent of the bone jutsu items: every subclass requires the BONE kekkei genkai and uses
 * white chat formatting, while each subclass supplies its own tier, cost, cooldown and effect.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.bonerelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemBoneJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.BONE;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.WHITE;
    }
}
