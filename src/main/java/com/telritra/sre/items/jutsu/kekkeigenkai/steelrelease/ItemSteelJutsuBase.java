/*
 * Common base for steel release jutsu: it fixes the required kekkei genkai to STEEL and the chat
 * colour to gray, and subclasses such as ItemSteelJutsu5 supply tier, cost, cooldown and effect.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.steelrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemSteelJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.STEEL;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GRAY;
    }
}
