/*
 * Teaches a fixed sequence of technique items one at a time, using the stack's damage as a cursor
 * into the array passed to the constructor. A server-side right click first checks a gate:
 * taijutsu for taijutsu scrolls, player level for all others. It then asks the overridable
 * canLearnFromScroll hook, syncs stats to the client, hands over the stack built by the
 * overridable createRewardStack hook and advances the cursor. Subclasses change only those two
 * hooks, while gating, messages and consuming the scroll stay here.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.jutsu.ItemJutsu;
import com.telritra.sre.items.jutsu.taijutsu.ITaijutsuRequirement;
import com.telritra.sre.main.ShinobiTab;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class ItemElementScroll extends Item {
    /**
     * Ordered techniques; the index of each entry is the damage value at which it is taught.
     */
    private final Item[] jutsuItems;
    /**
     * Minimum player level per stage for non-taijutsu scrolls, e.g. stage 2 needs level 150.
     */
    private static final int[] LEVEL_REQUIREMENTS = {50, 100, 150, 200, 250};

    public ItemElementScroll(Item[] jutsuItems) {
        this.jutsuItems = jutsuItems;
        this.func_77637_a(ShinobiTab.INSTANCE);
        this.func_77625_d(1);
        // Max damage equals the number of techniques, so the damage bar shows how far the scroll
        // has been read.
        this.func_77656_e(jutsuItems.length);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack stack = playerIn.func_184586_b(handIn);
        // All learning runs on the server; the client only returns SUCCESS so the hand swing
        // plays.
        if (!worldIn.field_72995_K) {
            // the stack's damage is the index of the next technique to learn
            int stage = stack.func_77952_i();
            // Once every technique has been taught, a click does nothing and still reports
            // SUCCESS.
            if (stage < jutsuItems.length) {
                Item item = jutsuItems[stage];

                IPlayerStats stats = playerIn.getCapability(PlayerStatsProvider.STATS_CAP, null);

                // Taijutsu scrolls ignore the level table and check the item's own taijutsu
                // requirement; items without that interface pass freely.
                if (this instanceof ItemTaijutsuScroll) {
                    if (item instanceof ITaijutsuRequirement) {
                        ITaijutsuRequirement req = (ITaijutsuRequirement) item;
                        // Missing stats count as zero, so any positive requirement blocks.
                        int taijutsu = stats != null ? stats.getTaijutsu() : 0;
                        int requiredTaijutsu = req.getRequiredTaijutsu();
                        if (taijutsu < requiredTaijutsu) {
                            TextComponentTranslation msg = new TextComponentTranslation(
                                "message.not_enough_skill"
                            );
                            msg.func_150256_b().func_150238_a(TextFormatting.RED);
                            playerIn.func_145747_a(msg);
                            return new ActionResult<>(EnumActionResult.FAIL, stack);
                        }
                    }
                } else {
                    int level = stats != null ? stats.getLevel() : 0;
                    // Stages past the table get 0, so only the first five techniques are
                    // level-gated.
                    int requiredLevel = stage < LEVEL_REQUIREMENTS.length ? LEVEL_REQUIREMENTS[stage] : 0;
                    if (level < requiredLevel) {
                        TextComponentTranslation lvlMsg = new TextComponentTranslation(
                            "message.not_enough_level", requiredLevel
                        );
                        lvlMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                        playerIn.func_145747_a(lvlMsg);
                        return new ActionResult<>(EnumActionResult.FAIL, stack);
                    }
                }

                // Runs after the built-in gate; subclasses send their own failure message and may
                // change stats inside it.
                if (!canLearnFromScroll(playerIn, stats, item)) {
                    return new ActionResult<>(EnumActionResult.FAIL, stack);
                }

                // Sync follows the hook so that stat changes made inside it reach the client.
                if (playerIn instanceof EntityPlayerMP && stats != null) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) playerIn);
                }

                ItemStack reward = createRewardStack(playerIn, stats, item);
                // The name is read before the insert, which can empty the reward stack once it is
                // merged into the inventory.
                String rewardName = reward.func_82833_r();
                // With a full inventory the reward is dropped at the player instead.
                if (!playerIn.field_71071_by.func_70441_a(reward)) {
                    playerIn.func_71019_a(reward, false);
                }

                String name;
                if (item instanceof ItemJutsu) {
                    name = ((ItemJutsu) item).getJutsuName();
                } else {
                    name = rewardName;
                }
                TextComponentTranslation learnedMsg = new TextComponentTranslation(
                    "message.element_scroll.learned", name
                );
                learnedMsg.func_150256_b().func_150238_a(TextFormatting.YELLOW);
                playerIn.func_145747_a(learnedMsg);
                // Advancing the damage moves the cursor to the next technique, e.g. stage 0
                // becomes 1.
                stack.func_77972_a(1, playerIn);

                if (!playerIn.field_71075_bZ.field_75098_d) {
                    // After the last technique (stage + 1 equals the array length) the scroll is
                    // used up outside creative mode.
                    if (stage + 1 >= jutsuItems.length) {
                        stack.func_190918_g(1);
                    }
                }
            }
        }

        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Extra learning condition for subclasses; returning false aborts the click with FAIL and no
     * reward.
     */
    protected boolean canLearnFromScroll(EntityPlayer player, IPlayerStats stats, Item item) {
        return true;
    }

    /**
     * Builds the item handed to the player; subclasses may attach NBT to it.
     */
    protected ItemStack createRewardStack(EntityPlayer player, IPlayerStats stats, Item item) {
        return new ItemStack(item);
    }
}
