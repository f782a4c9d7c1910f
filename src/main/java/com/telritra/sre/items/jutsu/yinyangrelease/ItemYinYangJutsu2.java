/*
 * Marks the second tier of the Yin-Yang jutsu items, which sets its costs in the base class.
 */
package com.telritra.sre.items.jutsu.yinyangrelease;

public class ItemYinYangJutsu2 extends ItemYinYangJutsuBase {
    @Override protected int getTier() { return 2; }
}
