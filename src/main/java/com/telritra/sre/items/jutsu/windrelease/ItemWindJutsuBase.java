/*
 * Shared base for wind techniques: it requires the WIND element and colours chat output aqua.
 */
package com.telritra.sre.items.jutsu.windrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemWindJutsuBase
  extends ItemJutsu
{
  protected TextFormatting getChatColor() {
    return TextFormatting.AQUA;
  }

  
  protected Element getRequiredElement() {
    return Element.WIND;
  }
}
