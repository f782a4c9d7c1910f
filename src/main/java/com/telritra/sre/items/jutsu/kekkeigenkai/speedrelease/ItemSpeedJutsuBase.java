/*
 * Shared parent of the Speed Release items, fixing KekkeiGenkai.SPEED as the required kekkei and
 * yellow as the chat colour for jutsu-name messages.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.speedrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

/**
 * Base class for all Speed Release jutsus
 */
public abstract class ItemSpeedJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.SPEED;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.YELLOW;
    }

}
