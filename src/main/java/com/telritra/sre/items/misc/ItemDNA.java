/*
 * Handles a DNA item whose state lives in a "dnaData" sub-compound on the stack: blank, identified
 * with exactly one element or kekkei genkai, or damaged. The identify and markDamaged methods
 * write that state, and the read helpers decode it for right-click use, the display name and the
 * tooltip. On use, an identified, undamaged stack grants the stored element or kekkei genkai to
 * the player's stats capability and hands out a matching scroll. It then syncs the stats to the
 * client and consumes one item unless the player is in creative mode. Yin, Yang and Yin-Yang DNA
 * is ruined instead of absorbed.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemDNA extends Item {
    private static final String KEY_IDENTIFIED = "Identified";
    private static final String KEY_ELEMENT = "Element";
    private static final String KEY_KEKKEI = "Kekkei";
    private static final String KEY_DAMAGED = "Damaged";

    public ItemDNA() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // The result starts as SUCCESS, so on the client an identified, undamaged stack reports
        // success without doing anything, while the server does the real work.
        ItemStack stack = player.func_184586_b(hand);
        EnumActionResult result = EnumActionResult.SUCCESS;

        // Damage is checked first because markDamaged clears the identified flag, so a damaged
        // stack would otherwise get the wrong message.
        if (isDamaged(stack)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.dna.damaged", new Object[0]));
            }
            result = EnumActionResult.FAIL;
        } else if (!isIdentified(stack)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.dna.requires_scholars_desk", new Object[0]));
            }
            result = EnumActionResult.FAIL;
        } else if (!world.field_72995_K) {
            // The kekkei genkai is checked before the element; identify removes the other key, so
            // a stack normally holds only one of them.
            KekkeiGenkai kekkei = this.getKekkei(stack);
            if (kekkei != null) {
                result = this.applyKekkeiDna(stack, player, kekkei);
            } else {
                Element element = this.getElement(stack);
                // The element is null when the name is stored but unknown, or when neither key is
                // present, for example an INFERNO kekkei that getKekkei filters out.
                if (element == null) {
                    result = EnumActionResult.FAIL;
                } else if (element == Element.YIN || element == Element.YANG || element == Element.YIN_YANG) {
                    // Yin/Yang DNA cannot be absorbed and is ruined instead
                    this.markDamaged(stack);
                    player.func_145747_a(new TextComponentTranslation("message.dna.damaged", new Object[0]));
                    result = EnumActionResult.FAIL;
                } else {
                    result = this.applyElementDna(stack, player, element);
                }
            }
        }

        return new ActionResult<ItemStack>(result, stack);
    }

    /**
     * Grants a new element and returns FAIL without using up the item when the capability is
     * missing or the player already has that element.
     */
    private EnumActionResult applyElementDna(ItemStack stack, EntityPlayer player, Element element) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return EnumActionResult.FAIL;
        }
        else if (stats.hasElement(element)) {
            player.func_145747_a(new TextComponentTranslation("message.dna.already_has", element.name()));
            return EnumActionResult.FAIL;
        }

        stats.addElement(element);
        player.func_145747_a(new TextComponentTranslation("message.element_gain", element.name()));
        // Only the five basic elements have a scroll; other elements are still granted, just
        // without a reward item.
        Item scroll = getScrollForElement(element);
        if (scroll != null) {
            ItemStack reward = new ItemStack(scroll);
            // If the inventory cannot take the scroll, it is dropped at the player instead of
            // being lost.
            if (!player.field_71071_by.func_70441_a(reward)) {
                player.func_71019_a(reward, false);
            }
        }

        this.syncAndConsume(stack, player, stats);
        return EnumActionResult.SUCCESS;
    }

    /**
     * Works like applyElementDna for kekkei genkai, building the localised name from the enum
     * name, for example WOOD gives the key "kekkei.wood".
     */
    private EnumActionResult applyKekkeiDna(ItemStack stack, EntityPlayer player, KekkeiGenkai kekkei) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return EnumActionResult.FAIL;
        }

        TextComponentTranslation localizedKekkei = new TextComponentTranslation("kekkei." + kekkei.name().toLowerCase(Locale.ROOT), new Object[0]);
        if (stats.hasKekkeiGenkai(kekkei)) {
            player.func_145747_a(new TextComponentTranslation("message.dna.already_has_kekkei", localizedKekkei));
            return EnumActionResult.FAIL;
        }

        stats.addKekkeiGenkai(kekkei);
        player.func_145747_a(new TextComponentTranslation("message.kekkei_gain", localizedKekkei));
        this.giveKekkeiScroll(player, kekkei);
        this.syncAndConsume(stack, player, stats);
        return EnumActionResult.SUCCESS;
    }

    /**
     * The sync message can only go to a server-side player, so it is skipped for any other player
     * type; the stack shrinks by one unless the player is in creative mode.
     */
    private void syncAndConsume(ItemStack stack, EntityPlayer player, IPlayerStats stats) {
        if (player instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP)player);
        }
        if (!player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
        }
    }

    /**
     * Creates the sub-compound if needed, stores the element, and drops any kekkei key and damage
     * flag so that exactly one identity remains.
     */
    public void identify(ItemStack stack, Element element) {
        NBTTagCompound tag = stack.func_190925_c("dnaData");
        tag.func_74757_a(KEY_IDENTIFIED, true);
        tag.func_74778_a(KEY_ELEMENT, element.name());
        tag.func_82580_o(KEY_KEKKEI);
        tag.func_74757_a(KEY_DAMAGED, false);
    }

    /**
     * Mirrors the element version: stores the kekkei genkai and removes any element key.
     */
    public void identify(ItemStack stack, KekkeiGenkai kekkei) {
        NBTTagCompound tag = stack.func_190925_c("dnaData");
        tag.func_74757_a(KEY_IDENTIFIED, true);
        tag.func_74778_a(KEY_KEKKEI, kekkei.name());
        tag.func_82580_o(KEY_ELEMENT);
        tag.func_74757_a(KEY_DAMAGED, false);
    }

    /**
     * Clears the identity and both keys, so getElement and getKekkei return null from then on.
     */
    public void markDamaged(ItemStack stack) {
        NBTTagCompound tag = stack.func_190925_c("dnaData");
        tag.func_74757_a(KEY_IDENTIFIED, false);
        tag.func_74757_a(KEY_DAMAGED, true);
        tag.func_82580_o(KEY_ELEMENT);
        tag.func_82580_o(KEY_KEKKEI);
    }

    /**
     * A stack with no "dnaData" compound counts as neither identified nor damaged.
     */
    public boolean isIdentified(ItemStack stack) {
        NBTTagCompound tag = stack.func_179543_a("dnaData");
        return tag != null && tag.func_74767_n(KEY_IDENTIFIED);
    }

    public boolean isDamaged(ItemStack stack) {
        NBTTagCompound tag = stack.func_179543_a("dnaData");
        return tag != null && tag.func_74767_n(KEY_DAMAGED);
    }

    /**
     * True once the stack has been either identified or ruined, that is, when it is no longer
     * blank.
     */
    public boolean isProcessed(ItemStack stack) {
        NBTTagCompound tag = stack.func_179543_a("dnaData");
        return tag != null && (tag.func_74767_n(KEY_IDENTIFIED) || tag.func_74767_n(KEY_DAMAGED));
    }

    public Element getElement(ItemStack stack) {
        NBTTagCompound tag = stack.func_179543_a("dnaData");
        // Returns null for damaged stacks, missing keys, and names that no longer match an Element
        // constant, since valueOf throws for those.
        if (tag != null && !tag.func_74767_n(KEY_DAMAGED) && tag.func_74764_b(KEY_ELEMENT)) {
            String name = tag.func_74779_i(KEY_ELEMENT);

            try {
                return Element.valueOf(name);
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    public KekkeiGenkai getKekkei(ItemStack stack) {
        NBTTagCompound tag = stack.func_179543_a("dnaData");
        if (tag != null && !tag.func_74767_n(KEY_DAMAGED) && tag.func_74764_b(KEY_KEKKEI)) {
            String name = tag.func_74779_i(KEY_KEKKEI);

            try {
                KekkeiGenkai kekkei = KekkeiGenkai.valueOf(name);
                // INFERNO is treated as absent, so such DNA cannot be absorbed as a kekkei genkai
                // and shows no kekkei tooltip line.
                return kekkei == KekkeiGenkai.INFERNO ? null : kekkei;
            } catch (IllegalArgumentException ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    private Item getScrollForElement(Element element) {
        switch(element) {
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
        if (scroll != null) {
            ItemStack reward = new ItemStack(scroll);
            if (!player.field_71071_by.func_70441_a(reward)) {
                player.func_71019_a(reward, false);
            }
        }
    }

    /**
     * Sixteen kekkei genkai have scrolls; any other returns null and giveKekkeiScroll then gives
     * nothing.
     */
    private Item getScrollForKekkei(KekkeiGenkai kekkei) {
        switch(kekkei) {
            case WOOD: return ModItems.WOOD_SCROLL;
            case ICE: return ModItems.ICE_SCROLL;
            case CRYSTAL: return ModItems.CRYSTAL_SCROLL;
            case DUST: return ModItems.DUST_SCROLL;
            case STEEL: return ModItems.STEEL_SCROLL;
            case STORM: return ModItems.STORM_SCROLL;
            case BOIL: return ModItems.BOIL_SCROLL;
            case SPEED: return ModItems.SPEED_SCROLL;
            case SCORCH: return ModItems.SCORCH_SCROLL;
            case LAVA: return ModItems.LAVA_SCROLL;
            case EXPLOSION: return ModItems.EXPLOSION_SCROLL;
            case MAGNET: return ModItems.MAGNET_SCROLL;
            case DARK: return ModItems.DARK_SCROLL;
            case TYPHOON: return ModItems.TYPHOON_SCROLL;
            case MUD: return ModItems.MUD_SCROLL;
            case BONE: return ModItems.BONE_SCROLL;
            default: return null;
        }
    }

    @SideOnly(Side.CLIENT)
    public String func_77653_i(ItemStack stack) {
        if (this.isDamaged(stack)) {
            return I18n.func_135052_a("item.dna.damaged.name", new Object[0]);
        } else {
            return !this.isIdentified(stack) ? I18n.func_135052_a("item.dna.unidentified.name", new Object[0]) : I18n.func_135052_a("item.dna.name", new Object[0]);
        }
    }

    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (this.isDamaged(stack)) {
            tooltip.add(I18n.func_135052_a("item.dna.description.damaged", new Object[0]));
        } else if (!this.isIdentified(stack)) {
            tooltip.add(I18n.func_135052_a("item.dna.description.unidentified", new Object[0]));
        } else {
            // Here the element is checked before the kekkei genkai, the reverse of right-click
            // order; since identify keeps only one key, both orders give the same result.
            Element element = this.getElement(stack);
            if (element != null) {
                tooltip.add(I18n.func_135052_a("item.dna.description." + element.name().toLowerCase(Locale.ROOT), new Object[0]));
            } else {
                KekkeiGenkai kekkei = this.getKekkei(stack);
                if (kekkei != null) {
                    tooltip.add(I18n.func_135052_a("item.dna.description.kekkei", I18n.func_135052_a("kekkei." + kekkei.name().toLowerCase(Locale.ROOT), new Object[0])));
                }

            }
        }
    }
}
