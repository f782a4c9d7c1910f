/*
 * Shared base for the five mud jutsu items. It fixes their required KekkeiGenkai to MUD and their
 * chat colour to gold, so each tier supplies only its tier, cost, cooldown, effect and tooltip.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.mudrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemMudJutsuBase extends ItemKekkeiJutsuBase {
    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.MUD;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GOLD;
    }
}
