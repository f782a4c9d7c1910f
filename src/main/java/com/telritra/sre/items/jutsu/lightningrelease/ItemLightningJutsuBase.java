/*
 * Common parent for the lightning jutsu items; it fixes the yellow chat colour and LIGHTNING as
 * the required element for each subclass.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemLightningJutsuBase extends ItemJutsu {
    @Override protected TextFormatting getChatColor() { return TextFormatting.YELLOW; }
    @Override protected Element getRequiredElement() { return Element.LIGHTNING; }
}
