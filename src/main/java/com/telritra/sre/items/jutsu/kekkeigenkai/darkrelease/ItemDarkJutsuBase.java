/*
 * Shared parent of the dark-release jutsu items; it fixes their required kekkei genkai to DARK and
 * their chat message color to dark purple.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.darkrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemDarkJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.DARK;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_PURPLE;
    }
}
