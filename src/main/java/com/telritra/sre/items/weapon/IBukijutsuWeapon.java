/*
 * Weapons expose the bukijutsu value they require; each implementing class shown returns a
 * constant.
 */
package com.telritra.sre.items.weapon;

public interface IBukijutsuWeapon {
    int getRequiredBukijutsu();
}
