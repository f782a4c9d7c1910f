/*
 * Handles a mission scroll that starts blank and stackable. Holding use on a blank scroll for 60
 * ticks has func_77654_b pick a random D-rank mission on the server and store its id and required
 * amount in the stack's NBT. Once a mission is stored, the scroll stacks to one, and
 * right-clicking checks completion through DRankMission. On completion, the server grants
 * experience, increments the player's D-rank mission count, syncs the stats, consumes the mission
 * items and uses up the scroll. The static helpers at the end are the only code that reads or
 * writes the two NBT keys.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.missions.DRankMission;
import com.telritra.sre.missions.MissionRank;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * D-Rank Mission Scroll.
 *
 * All visible strings come from the language system.
 */
public class ItemDRankMissionScroll extends Item {

    private static final String TAG_MISSION_ID = "DRankMissionId";
    private static final String TAG_MISSION_AMOUNT = "DRankMissionAmount";

    public ItemDRankMissionScroll() {
        func_77637_a(ShinobiDevTab.getTab());
        func_77625_d(64);
    }

    @Override
    public int getItemStackLimit(ItemStack stack) {
        // A scroll that carries a mission stacks to one so that mission data cannot be merged
        // across scrolls; blank scrolls use the limit of 64 set in the constructor.
        return hasMission(stack) ? 1 : super.getItemStackLimit(stack);
    }

    // --------------------------------------------------
    // Right click behaviour
    // --------------------------------------------------
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // A blank scroll only starts the use action; the mission is assigned when the charge
        // finishes in func_77654_b.
        if (!hasMission(stack)) {
            player.func_184598_c(hand);
            return new ActionResult(EnumActionResult.SUCCESS, stack);
        }

        int missionId = getMissionId(stack);
        int requiredAmount = getMissionAmount(stack);
        DRankMission mission = DRankMission.getById(missionId);

        // A stored id that no longer matches a mission is wiped, so the scroll turns blank and can
        // be charged again.
        if (mission == null) {
            clearMission(stack);
            return new ActionResult(EnumActionResult.SUCCESS, stack);
        }

        // A stored amount of zero or less is replaced with a fresh random amount and saved before
        // the completion check.
        if (requiredAmount <= 0) {
            requiredAmount = mission.getRandomAmount(world.field_73012_v);
            setMission(stack, mission.getId(), requiredAmount);
        }

        boolean completed = mission.isCompleted(player, requiredAmount);

        if (!world.field_72995_K && completed) {
            // nextInt(26) gives 0 to 25, so the reward is 25 to 50 experience.
            int reward = 25 + world.field_73012_v.nextInt(26);
            IPlayerStats stats = PlayerStatsProvider.get(player);
            // Stats are updated only for a server-side player, but items are still consumed and
            // the scroll still used up when stats are missing.
            if (stats != null && player instanceof EntityPlayerMP) {
                stats.addExp(reward, (EntityPlayerMP) player);
                stats.setMissionCount(MissionRank.D, stats.getMissionCount(MissionRank.D) + 1);
                ModNetwork.sendTo(new MessageSyncStats(stats),
                        (EntityPlayerMP) player);
            }
            mission.consumeItems(player, requiredAmount);
            clearMission(stack);
            stack.func_190918_g(1);
            return new ActionResult(EnumActionResult.SUCCESS, stack);
        }

        // This is reached on the client, or on the server when the mission is not done; success or
        // failure follows the completion check.
        return new ActionResult(completed ? EnumActionResult.SUCCESS : EnumActionResult.FAIL, stack);
    }

    // --------------------------------------------------
    // Tooltip
    // --------------------------------------------------
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        if (!hasMission(stack)) {
            tooltip.add(I18n.func_135052_a("item.mission_scroll.read"));
            return;
        }

        DRankMission mission = DRankMission.getById(getMissionId(stack));
        // Both the title and the description are translation keys formatted with the required
        // amount; an unknown id adds no lines.
        if (mission != null) {
            int requiredAmount = getMissionAmount(stack);
            tooltip.add(I18n.func_135052_a("tooltip.d_rank_mission_scroll.title",
                    I18n.func_135052_a(mission.getTitle(), requiredAmount)));
            tooltip.add(I18n.func_135052_a("tooltip.d_rank_mission_scroll.description",
                    I18n.func_135052_a(mission.getDescription(), requiredAmount)));
        }
    }

    // --------------------------------------------------
    // Use action — 60 tick charge
    // --------------------------------------------------
    @Override
    public int func_77626_a(ItemStack stack) {
        // Blank scrolls need a 60-tick charge; a scroll that carries a mission returns 0, so it
        // never charges.
        return hasMission(stack) ? 0 : 60;
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.BLOCK;
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World worldIn, EntityLivingBase entityLiving) {
        if (!(entityLiving instanceof EntityPlayer) || hasMission(stack)) {
            return stack;
        }

        EntityPlayer player = (EntityPlayer) entityLiving;
        if (!worldIn.field_72995_K) {
            DRankMission mission = DRankMission.getRandom(worldIn.field_73012_v);
            if (mission != null) {
                int requiredAmount = mission.getRandomAmount(worldIn.field_73012_v);
                // In survival with more than one scroll, a single copy takes the mission while the
                // rest stay blank and stackable. The copy goes to the inventory or is dropped if
                // the inventory is full. In creative, or with a single scroll, the held stack
                // itself takes the mission.
                if (!player.field_71075_bZ.field_75098_d && stack.func_190916_E() > 1) {
                    // Split one scroll off the stack to carry the mission
                    ItemStack missionStack = stack.func_77946_l();
                    missionStack.func_190920_e(1);
                    setMission(missionStack, mission.getId(), requiredAmount);
                    mission.onAssigned(player, requiredAmount);
                    stack.func_190918_g(1);
                    if (!player.func_191521_c(missionStack)) {
                        player.func_71019_a(missionStack, false);
                    }
                } else {
                    setMission(stack, mission.getId(), requiredAmount);
                    mission.onAssigned(player, requiredAmount);
                }
            }
        }

        return stack;
    }

    // --------------------------------------------------
    // Static helpers
    // --------------------------------------------------
    private static NBTTagCompound getOrCreateTag(ItemStack stack) {
        // Attaches a new compound to the stack when it has none, so later writes persist.
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            stack.func_77982_d(tag);
        }
        return tag;
    }

    private static boolean hasMission(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        // Both keys must be present; a stack with only one of them counts as blank.
        return tag != null && tag.func_74764_b(TAG_MISSION_ID) && tag.func_74764_b(TAG_MISSION_AMOUNT);
    }

    private static void setMission(ItemStack stack, int id, int amount) {
        NBTTagCompound tag = getOrCreateTag(stack);
        tag.func_74768_a(TAG_MISSION_ID, id);
        tag.func_74768_a(TAG_MISSION_AMOUNT, amount);
    }

    private static int getMissionId(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        // Without a tag the id is -1, which getById is expected not to match; a missing key inside
        // a tag reads as 0.
        return tag != null ? tag.func_74762_e(TAG_MISSION_ID) : -1;
    }

    private static int getMissionAmount(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        return tag != null ? tag.func_74762_e(TAG_MISSION_AMOUNT) : 0;
    }

    /**
     * Removes only the mission keys, leaving any other tag data on the stack as it is.
     */
    private static void clearMission(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null) {
            tag.func_82580_o(TAG_MISSION_ID);
            tag.func_82580_o(TAG_MISSION_AMOUNT);
        }
    }
}
