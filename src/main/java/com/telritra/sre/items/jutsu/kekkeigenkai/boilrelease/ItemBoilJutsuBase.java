/*
 * Shared base for the boil jutsu items. It gives them the BOIL kekkei genkai requirement and red
 * chat color, and leaves tier, cost, cooldown and effect to each subclass.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.boilrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemBoilJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.BOIL;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.RED;
    }
}
