/*
 * Turns a player into a shinobi on first use and rolls their starting identity. The shinobi flag
 * is set on both sides. The server then picks a random clan and location, hands out the clan's eye
 * scroll, and grants the elements and kekkei genkai that the randomizers return for that clan,
 * with a scroll for each where one exists. Finally it syncs stats, completes two advancements and
 * consumes the scroll. A player who is already a shinobi gets FAIL and nothing changes, so each
 * player can use this item once.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.ElementRandomizer;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.KekkeiRandomizer;
import com.telritra.sre.stats.Locations;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.Locale;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;

public class ItemInfoScroll extends Item {
    public ItemInfoScroll() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Repeat use is refused here, before anything is rolled.
        if (stats != null && stats.isShinobi()) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        // Set on both sides so the client also refuses a second click at once; the string in the
        // player's entity data marks the same state.
        if (stats != null) {
            stats.setShinobi(true);
            player.getEntityData().func_74778_a("shinobi", "1");
        }
        if (!world.field_72995_K && stats != null) {
            Clan[] clans = Clan.values();
            Locations[] locations = Locations.values();
            // the first constant of each enum is never picked
            Clan clan  = clans[1 + world.field_73012_v.nextInt(clans.length - 1)];
            Locations location = locations[1 + world.field_73012_v.nextInt(locations.length - 1)];
            stats.setClan(clan);
            stats.setLocation(location);
            // Only some clans have an eye scroll; for the others this gives nothing.
            giveClanScroll(player, clan);

            // Each rolled element is added, announced by its enum name and paired with its
            // matching scroll when one exists.
            for (Element element : ElementRandomizer.getRandomElements(clan, world.field_73012_v)) {
                stats.addElement(element);
                player.func_145747_a(new TextComponentTranslation("message.element_gain", element.name()));
                Item scroll = getScrollForElement(element);
                if (scroll != null) {
                    ItemStack reward = new ItemStack(scroll);
                    if (!player.field_71071_by.func_70441_a(reward)) {
                        player.func_71019_a(reward, false);
                    }
                }
            }

            for (KekkeiGenkai kekkei : KekkeiRandomizer.getRandomKekkei(clan, world.field_73012_v)) {
                // Kekkei genkai the player already owns are skipped, so no duplicate message or
                // scroll is given.
                if (stats.hasKekkeiGenkai(kekkei)) {
                    continue;
                }
                stats.addKekkeiGenkai(kekkei);
                // The message argument is itself a translation component, e.g. WOOD resolves
                // through the key kekkei.wood.
                TextComponentTranslation localizedKekkei = new TextComponentTranslation("kekkei." + kekkei.name().toLowerCase(Locale.ROOT));
                player.func_145747_a(new TextComponentTranslation("message.kekkei_gain", localizedKekkei));
                giveKekkeiScroll(player, kekkei);
            }

            // The casts hold because this branch runs only on the server, where players are
            // EntityPlayerMP; the sync lets the client show the new clan, elements and kekkei
            // genkai.
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
            grantAdvancement((EntityPlayerMP) player, "shinobi/root");
            grantAdvancement((EntityPlayerMP) player, "shinobi/become_shinobi");

            player.func_145747_a(new TextComponentTranslation("message.info_scroll.gain"));

            // Kept by creative players, but the shinobi check above still blocks a second use.
            if (!player.field_71075_bZ.field_75098_d) {
                stack.func_190918_g(1);
            }
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void giveClanScroll(EntityPlayer player, Clan clan) {
        Item scroll = getScrollForClan(clan);
        if (scroll == null) {
            return;
        }
        ItemStack reward = new ItemStack(scroll);
        if (!player.field_71071_by.func_70441_a(reward)) {
            player.func_71019_a(reward, false);
        }
    }

    /**
     * UCHIHA maps to the Sharingan scroll, HYUGA and OTSUTSUKI share the Byakugan scroll, and
     * every other clan yields null.
     */
    private Item getScrollForClan(Clan clan) {
        switch (clan) {
            case UCHIHA:
                return ModItems.SHARINGAN_SCROLL;
            case HYUGA:
            case OTSUTSUKI:
                return ModItems.BYAKUGAN_SCROLL;
            default:
                return null;
        }
    }

    /**
     * Only the five basic elements have scrolls; any other element yields null and no item.
     */
    private Item getScrollForElement(Element element) {
        switch (element) {
            case FIRE:
                return ModItems.FIRE_SCROLL;
            case WIND:
                return ModItems.WIND_SCROLL;
            case LIGHTNING:
                return ModItems.LIGHTNING_SCROLL;
            case EARTH:
                return ModItems.EARTH_SCROLL;
            case WATER:
                return ModItems.WATER_SCROLL;
            default:
                return null;
        }
    }

    private void giveKekkeiScroll(EntityPlayer player, KekkeiGenkai kekkei) {
        Item scroll = getScrollForKekkei(kekkei);
        if (scroll == null) {
            return;
        }
        ItemStack reward = new ItemStack(scroll);
        if (!player.field_71071_by.func_70441_a(reward)) {
            player.func_71019_a(reward, false);
        }
    }

    /**
     * Each listed kekkei genkai has its own scroll; unlisted ones, such as INFERNO, yield null and
     * no item.
     */
    private Item getScrollForKekkei(KekkeiGenkai kekkei) {
        switch (kekkei) {
            case WOOD:
                return ModItems.WOOD_SCROLL;
            case ICE:
                return ModItems.ICE_SCROLL;
            case CRYSTAL:
                return ModItems.CRYSTAL_SCROLL;
            case DUST:
                return ModItems.DUST_SCROLL;
            case STEEL:
                return ModItems.STEEL_SCROLL;
            case STORM:
                return ModItems.STORM_SCROLL;
            case BOIL:
                return ModItems.BOIL_SCROLL;
            case SPEED:
                return ModItems.SPEED_SCROLL;
            case SCORCH:
                return ModItems.SCORCH_SCROLL;
            case LAVA:
                return ModItems.LAVA_SCROLL;
            case EXPLOSION:
                return ModItems.EXPLOSION_SCROLL;
            case MAGNET:
                return ModItems.MAGNET_SCROLL;
            case DARK:
                return ModItems.DARK_SCROLL;
            case TYPHOON:
                return ModItems.TYPHOON_SCROLL;
            case MUD:
                return ModItems.MUD_SCROLL;
            case BONE:
                return ModItems.BONE_SCROLL;
            default:
                return null;
        }
    }

    /**
     * Completes an advancement in the sre namespace; an unknown id or an advancement that is
     * already done leaves the player unchanged.
     */
    private void grantAdvancement(EntityPlayerMP player, String path) {
        ResourceLocation id = new ResourceLocation("sre", path);
        Advancement advancement = player.func_71121_q()
                .func_191952_z()
                .func_192778_a(id);
        // A path the server's advancement manager has not loaded comes back null and is skipped.
        if (advancement == null) {
            return;
        }

        PlayerAdvancements playerAdvancements = player.func_192039_O();
        AdvancementProgress progress = playerAdvancements.func_192747_a(advancement);

        if (progress.func_192105_a()) {
            return;
        }

        // Only criteria not yet met are awarded, so progress already made is kept rather than
        // granted again.
        for (String criterion : progress.func_192107_d()) {
            playerAdvancements.func_192750_a(advancement, criterion);
        }
    }
}
