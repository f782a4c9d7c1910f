/*
 * Shared parent of the five fire jutsu items, which fixes their chat colour to red and their
 * required element to FIRE.
 */
package com.telritra.sre.items.jutsu.firerelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemFireJutsuBase extends ItemJutsu {
    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.RED;
    }

    @Override
    protected Element getRequiredElement() {
        return Element.FIRE;
    }
}
