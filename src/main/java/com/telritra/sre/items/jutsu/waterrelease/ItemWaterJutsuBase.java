/*
 * Shared parent of the water jutsu items. It gives all of them a blue chat color and Element.WATER
 * as their required element, and leaves the spawned entity, the costs and the tooltip to each
 * subclass.
 */
package com.telritra.sre.items.jutsu.waterrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemWaterJutsuBase extends ItemJutsu
{
    @Override
    protected TextFormatting getChatColor()
    {
        return TextFormatting.BLUE;
    }
    
    @Override
    protected Element getRequiredElement()
    {
        return Element.WATER;
    }
}
