/*
 * Fixes this Yang technique at tier 2, which scales its cost and cooldown.
 */
package com.telritra.sre.items.jutsu.yangrelease;

public class ItemYangJutsu2 extends ItemYangJutsuBase {
  protected int getTier() {
    return 2;
  }
}
