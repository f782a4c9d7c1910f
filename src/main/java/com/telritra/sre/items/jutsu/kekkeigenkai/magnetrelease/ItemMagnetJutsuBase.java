/*
 * Shared parent of the five magnet jutsu items that fixes their required kekkei genkai to MAGNET
 * and their chat colour to light purple.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.magnetrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemMagnetJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.MAGNET;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.LIGHT_PURPLE;
    }
}
