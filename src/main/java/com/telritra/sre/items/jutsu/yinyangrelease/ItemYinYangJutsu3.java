/*
 * Marks the third tier of the Yin-Yang jutsu items, which sets its costs in the base class.
 */
package com.telritra.sre.items.jutsu.yinyangrelease;

public class ItemYinYangJutsu3 extends ItemYinYangJutsuBase {
    @Override protected int getTier() { return 3; }
}
