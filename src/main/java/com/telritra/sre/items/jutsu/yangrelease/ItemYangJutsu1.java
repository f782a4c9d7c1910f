/*
 * Fixes this Yang technique at tier 1, the lowest cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yangrelease;

public class ItemYangJutsu1 extends ItemYangJutsuBase {
  protected int getTier() {
    return 1;
  }
}
