/*
 * Fixes this Yin technique at tier 1, the lowest cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yinrelease;

public class ItemYinJutsu1 extends ItemYinJutsuBase {
  protected int getTier() {
    return 1;
  }
}
