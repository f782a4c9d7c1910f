/*
 * Shared base for Scorch Release jutsu items that fixes the required kekkei genkai to SCORCH and
 * the chat colour to gold, leaving tier, cost, cooldown and effect to subclasses.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.scorchrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

import net.minecraft.util.text.TextFormatting;

public abstract class ItemScorchJutsuBase extends ItemKekkeiJutsuBase {

    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.SCORCH;
    }

    @Override
    protected TextFormatting getChatColor() {
        return TextFormatting.GOLD;
    }
}
