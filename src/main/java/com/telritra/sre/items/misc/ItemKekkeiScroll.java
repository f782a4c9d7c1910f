/*
 * Technique scroll whose extra learning condition is that the player owns one specific kekkei
 * genkai; all other gating and rewards come from ItemElementScroll.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class ItemKekkeiScroll extends ItemElementScroll {
    private final KekkeiGenkai kekkei;

    public ItemKekkeiScroll(KekkeiGenkai kekkei, Item[] jutsuItems) {
        super(jutsuItems);
        this.kekkei = kekkei;
    }

    @Override
    protected boolean canLearnFromScroll(EntityPlayer player, IPlayerStats stats, Item item) {
        // Missing stats count as not owning it.
        if (stats != null && stats.hasKekkeiGenkai(kekkei)) {
            return true;
        }

        // The key is built from the enum name, e.g. WOOD gives kekkei.wood, and passed as a
        // component so it is translated on the client.
        TextComponentTranslation localizedKekkei = new TextComponentTranslation("kekkei." + kekkei.name().toLowerCase(Locale.ROOT));
        TextComponentTranslation msg = new TextComponentTranslation(
            "message.missing_kekkei", localizedKekkei
        );
        msg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(msg);
        return false;
    }
}
