/*
 * Fixes this Yang technique at tier 3, the highest cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yangrelease;

public class ItemYangJutsu3 extends ItemYangJutsuBase {
  protected int getTier() {
    return 3;
  }
}
