/*
 * Derives Yin technique stats from the tier alone. Tiers 1, 2 and 3 give chakra cost 15, 20, 25,
 * cooldown 20, 40, 60 and mastery 0, 20, 40. It requires the YIN element and colours chat dark
 * purple.
 */
package com.telritra.sre.items.jutsu.yinrelease;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.Element;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public abstract class ItemYinJutsuBase extends ItemJutsu {
  protected TextFormatting getChatColor() {
    return TextFormatting.DARK_PURPLE;
  }
  
  protected Element getRequiredElement() {
    return Element.YIN;
  }
  
  protected abstract int getTier();
  
  protected int getChakraCost() {
    return 10 + getTier() * 5;
  }
  
  protected int getCooldown() {
    return 20 * getTier();
  }
  
  /**
   * Math.max keeps the mastery requirement at 0 for any tier below 1.
   */
  protected int getRequiredMastery() {
    return Math.max(0, (getTier() - 1) * 20);
  }
  
  protected void performJutsu(World world, EntityPlayer player) {}
}
