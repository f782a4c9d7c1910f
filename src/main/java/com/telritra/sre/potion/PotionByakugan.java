/*
 * Clan-ability effect named byakugan, with its own tint and icon path.
 */
package com.telritra.sre.potion;

public class PotionByakugan extends PotionClanAbility {

    public PotionByakugan() {
        super("byakugan", 0xD7F4FF, "effect/byakugan");
    }
}
