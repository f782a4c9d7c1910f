/*
 * Subclasses inherit the ice kekkei genkai as their requirement and aqua as their chat color; all
 * other behaviour comes from the parent class.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.icerelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemIceJutsuBase extends ItemKekkeiJutsuBase
{
    @Override
    protected KekkeiGenkai getRequiredKekkei()
    {
        return KekkeiGenkai.ICE;
    }

    @Override
    protected TextFormatting getChatColor()
    {
        return TextFormatting.AQUA;
    }
}
