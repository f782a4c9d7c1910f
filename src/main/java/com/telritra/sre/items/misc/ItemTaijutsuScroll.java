/*
 * A scroll type that adds no behaviour to ItemElementScroll; it only hands its item array to the
 * parent constructor.
 */
package com.telritra.sre.items.misc;

import net.minecraft.item.Item;

public class ItemTaijutsuScroll extends ItemElementScroll {
    public ItemTaijutsuScroll(Item[] jutsuItems) {
        super(jutsuItems);
    }
}
