/*
 * Shared base for the lava jutsu items: each one requires the LAVA kekkei genkai and uses dark red
 * as its chat color.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.lavarelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemLavaJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.LAVA;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_RED;
    }
}
