/*
 * Shared base for clan-ability effects that passes fixed false and true flags to PotionWithIcon.
 */
package com.telritra.sre.potion;

public class PotionClanAbility extends PotionWithIcon {

    public PotionClanAbility(String name, int color, String iconPath) {
        super(false, color, name, iconPath, true);
    }
}
