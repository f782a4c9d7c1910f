/*
 * Shared parent for the crystal jutsu items: every subclass requires the CRYSTAL kekkei genkai and
 * uses light purple for its chat messages, such as the jutsu name announced on cast.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemCrystalJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.CRYSTAL;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.LIGHT_PURPLE;
    }
}
