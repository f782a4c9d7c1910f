/*
 * Shared base for the earth jutsu items, supplying Element.EARTH as the required element and GOLD
 * as the chat color to ItemJutsu.
 */
package com.telritra.sre.items.jutsu.earthrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemEarthJutsuBase extends ItemJutsu {

    @Override
    protected Element getRequiredElement() {
        return Element.EARTH;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GOLD;
    }
}
