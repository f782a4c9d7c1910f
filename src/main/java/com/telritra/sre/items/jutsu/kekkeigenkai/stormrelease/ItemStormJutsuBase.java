/*
 * Common base for the storm jutsu items: it reports STORM as the required kekkei genkai and dark
 * blue as the chat colour.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.stormrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemStormJutsuBase extends ItemKekkeiJutsuBase {
    
    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.STORM;
    }
    
    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.DARK_BLUE;
    }
}
