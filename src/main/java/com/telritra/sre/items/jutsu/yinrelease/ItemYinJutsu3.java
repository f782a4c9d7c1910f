/*
 * Fixes this Yin technique at tier 3, the highest cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yinrelease;

public class ItemYinJutsu3 extends ItemYinJutsuBase {
  protected int getTier() {
    return 3;
  }
}
