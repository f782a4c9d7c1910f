/*
 * Common base for wood-release jutsu items that fixes their required kekkei genkai to WOOD and
 * their chat colour to dark green, leaving everything else to subclasses.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.woodrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemWoodJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.WOOD;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_GREEN;
    }
}
