/*
 * Eight-gate effect base, passing false for both flags and forwarding name, colour and icon.
 */
package com.telritra.sre.potion;

public class PotionEightGate extends PotionWithIcon {

    public PotionEightGate(String name, int color, String iconPath) {
        super(false, color, name, iconPath, false);
    }
}
