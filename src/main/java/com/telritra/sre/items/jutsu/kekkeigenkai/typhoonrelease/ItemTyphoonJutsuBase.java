/*
 * Shared parent of the five typhoon jutsu items shown. It ties them to the TYPHOON kekkei genkai
 * and aqua chat colour, leaving the effect, tier, cost and cooldown to each subclass.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.typhoonrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemTyphoonJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.TYPHOON;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.AQUA;
    }
}
