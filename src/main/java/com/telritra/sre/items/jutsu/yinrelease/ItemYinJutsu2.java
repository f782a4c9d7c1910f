/*
 * Fixes this Yin technique at tier 2, which scales its cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yinrelease;

public class ItemYinJutsu2 extends ItemYinJutsuBase {
  protected int getTier() {
    return 2;
  }
}
