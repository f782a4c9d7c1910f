/*
 * Raises the player's intelligence by one after a 15-second read, but only within a band set for
 * each scroll. A right click checks the item cooldown and, on the server, that intelligence lies
 * in the range from min up to but not including max. It then records reading state in the player's
 * entity data and starts using the item. Letting go early only clears the reading flag. Finishing
 * the read clears it too, re-checks the band, applies the gain, syncs stats, starts the cooldown
 * and consumes the scroll.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.main.ShinobiTab;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.EntityLivingBase;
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

public class ItemIntelligenceScroll extends Item {
    /**
     * Lowest intelligence allowed to read, inclusive.
     */
    private final int min;
    /**
     * Upper bound, exclusive: with min 10 and max 20, readers at 10 to 19 gain, and one at 20 is
     * told they are too high.
     */
    private final int max;
    /**
     * Cooldown length in ticks, applied only after a successful read.
     */
    private final int cooldown;

    public ItemIntelligenceScroll(int min, int max, int cooldown) {
        this.min = min;
        this.max = max;
        this.cooldown = cooldown;
        this.func_77637_a(ShinobiTab.INSTANCE);
        this.func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack stack = playerIn.func_184586_b(handIn);
        // Checked on both sides so a scroll on cooldown never starts the use animation; the
        // message is sent only from the server so it appears once.
        if (playerIn.func_184811_cZ().func_185141_a(this)) {
            if (!worldIn.field_72995_K) {
                TextComponentTranslation cdMsg = new TextComponentTranslation(
                    "message.intelligence_scroll.cooldown"
                );
                cdMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                playerIn.func_145747_a(cdMsg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!worldIn.field_72995_K) {
            IPlayerStats stats = playerIn.getCapability(PlayerStatsProvider.STATS_CAP, null);
            // Without stats there is no band check and reading starts anyway; the finish step then
            // grants nothing.
            if (stats != null) {
                int intel = stats.getIntelligence();
                if (intel < min) {
                    TextComponentTranslation lowMsg = new TextComponentTranslation(
                        "message.intelligence_scroll.low"
                    );
                    lowMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    playerIn.func_145747_a(lowMsg);
                    return new ActionResult<>(EnumActionResult.FAIL, stack);
                } else if (intel >= max) {
                    TextComponentTranslation highMsg = new TextComponentTranslation(
                        "message.intelligence_scroll.high"
                    );
                    highMsg.func_150256_b().func_150238_a(TextFormatting.RED);
                    playerIn.func_145747_a(highMsg);
                    return new ActionResult<>(EnumActionResult.FAIL, stack);
                }
            }
        }
        // start reading; progress is tracked in the player's entity data
        int duration = this.func_77626_a(stack);
        playerIn.getEntityData().func_74757_a("intelligenceReading", true);
        // The start is wall-clock milliseconds, while the duration stored next to it is in ticks.
        playerIn.getEntityData().func_74772_a("intelligenceStart", System.currentTimeMillis());
        playerIn.getEntityData().func_74768_a("intelligenceDuration", duration);
        // Starts holding the item; Minecraft calls the finish method once the use duration has
        // elapsed, or the stop method if the player lets go first.
        playerIn.func_184598_c(handIn);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return 300; // 15 seconds
    }

    /**
     * Called when the player lets go before the read ends; only the flag is cleared, so no
     * intelligence is gained and no cooldown starts.
     */
    @Override
    public void func_77615_a(ItemStack stack, World worldIn, EntityLivingBase entityLiving, int timeLeft) {
        if (entityLiving instanceof EntityPlayer) {
            entityLiving.getEntityData().func_74757_a("intelligenceReading", false);
        }
    }

    /**
     * Called when the full duration has been held; the flag is cleared on both sides, while the
     * stat change runs only on the server.
     */
    @Override
    public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving) {
        if (entityLiving instanceof EntityPlayer) {
            entityLiving.getEntityData().func_74757_a("intelligenceReading", false);
        }
        if (!worldIn.field_72995_K && entityLiving instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entityLiving;
            IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            if (stats != null) {
                int intel = stats.getIntelligence();
                // The band is checked again because intelligence may have changed during the 15
                // seconds; outside it the read ends with no gain, no cooldown, and the scroll is
                // kept.
                if (intel >= min && intel < max) {
                    stats.setIntelligence(intel + 1);
                    if (player instanceof EntityPlayerMP) {
                        ModNetwork.sendTo(new MessageSyncStats(stats),
                            (EntityPlayerMP) player);
                    }
                    // The cooldown is tracked per item type, so every stack of this item is
                    // blocked, not just this one.
                    player.func_184811_cZ().func_185145_a(this, cooldown);
                    TextComponentTranslation gainMsg = new TextComponentTranslation(
                        "message.intelligence_gain"
                    );
                    gainMsg.func_150256_b().func_150238_a(TextFormatting.YELLOW);
                    player.func_145747_a(gainMsg);
                    if (!player.field_71075_bZ.field_75098_d) {
                        stack.func_190918_g(1);
                    }
                }
            }
        }
        return stack;
    }
}
