/*
 * Shared parent of the explosion-release items: it sets KekkeiGenkai.EXPLOSION as the required
 * kekkei and gold as the chat color, and leaves tiers, costs, cooldowns and effects to subclasses.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease;

import com.telritra.sre.items.jutsu.kekkeigenkai.ItemKekkeiJutsuBase;
import com.telritra.sre.stats.KekkeiGenkai;

public abstract class ItemExplosionJutsuBase extends ItemKekkeiJutsuBase {
    @Override
    protected KekkeiGenkai getRequiredKekkei() {
        return KekkeiGenkai.EXPLOSION;
    }

    @Override
    protected net.minecraft.util.text.TextFormatting getChatColor() {
        return net.minecraft.util.text.TextFormatting.GOLD;
    }
}
