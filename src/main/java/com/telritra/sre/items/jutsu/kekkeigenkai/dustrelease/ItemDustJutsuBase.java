/*
 * Shared parent of the dust jutsu items. It ties each of them to the DUST kekkei genkai
 * requirement and gray chat color, and leaves tier, cost, cooldown and effect to the subclasses.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.dustrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemDustJutsuBase extends ItemKekkeiJutsuBase {
    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.DUST;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GRAY;
    }
}
