/*
 * Technique scroll limited to players with an awakened Mangekyo of one type. The learning hook
 * also grants the INFERNO kekkei genkai when a SASUKE or INDRA scroll teaches the item whose
 * registry path is mangekyo_amaterasu. The reward hook stamps each technique with the scroll's
 * Mangekyo type in its NBT.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.SharinganStage;

import java.util.Locale;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class ItemMangekyoScroll extends ItemElementScroll {
    private final MangekyoType mangekyoType;

    public ItemMangekyoScroll(MangekyoType mangekyoType, Item[] jutsuItems) {
        super(jutsuItems);
        this.mangekyoType = mangekyoType;
    }

    @Override
    protected boolean canLearnFromScroll(EntityPlayer player, IPlayerStats stats, Item item) {
        // Needs a Sharingan stage at or past MS by enum order and an exact type match; missing
        // stats fail.
        if (stats != null
            && stats.getSharinganStage().ordinal() >= SharinganStage.MS.ordinal()
            && stats.getMangekyoType() == mangekyoType) {
            // Runs inside the hook, before the base class syncs stats, so the new kekkei genkai
            // reaches the client in that same sync.
            unlockInfernoAfterFirstTechnique(stats, item);
            return true;
        }

        TextComponentTranslation msg = new TextComponentTranslation(
            "message.mangekyo_scroll.wrong_type", new TextComponentTranslation(getMangekyoNameKey())
        );
        msg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(msg);
        return false;
    }

    private void unlockInfernoAfterFirstTechnique(IPlayerStats stats, Item item) {
        if (stats == null) {
            return;
        }
        if (mangekyoType != MangekyoType.SASUKE && mangekyoType != MangekyoType.INDRA) {
            return;
        }
        ResourceLocation registryName = item.getRegistryName();
        // Matches on the registry path only, so the namespace is not checked.
        if (registryName == null || !"mangekyo_amaterasu".equals(registryName.func_110623_a())) {
            return;
        }
        stats.addKekkeiGenkai(KekkeiGenkai.INFERNO);
    }

    @Override
    protected ItemStack createRewardStack(EntityPlayer player, IPlayerStats stats, Item item) {
        ItemStack reward = super.createRewardStack(player, stats, item);
        if (item instanceof ItemJutsu) {
            // Any NBT already on the reward is kept and extended rather than replaced.
            NBTTagCompound tag = reward.func_77942_o() ? reward.func_77978_p() : new NBTTagCompound();
            tag.func_74778_a("MangekyoType", mangekyoType.name());
            reward.func_77982_d(tag);
        }
        return reward;
    }

    private String getMangekyoNameKey() {
        // E.g. SASUKE gives mangekyo.type.sasuke, used as the argument of the wrong-type message.
        return "mangekyo.type." + mangekyoType.name().toLowerCase(Locale.ROOT);
    }
}
