/*
 * Subclasses inherit the inferno kekkei genkai as their requirement and dark red as their chat
 * color; all other behaviour comes from the parent class.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.infernorelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemInfernoJutsuBase extends ItemKekkeiJutsuBase
{
    @Override
    protected KekkeiGenkai getRequiredKekkei()
    {
        return KekkeiGenkai.INFERNO;
    }

    @Override
    protected TextFormatting getChatColor()
    {
        return TextFormatting.DARK_RED;
    }
}
