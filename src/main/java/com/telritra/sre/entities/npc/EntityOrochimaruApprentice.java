/*
 * A quest-giver NPC that keeps quest state per player in the player's entity data under
 * orochiQuest keys, with orochiQuestStage choosing what each server-side interaction does. Stage 0
 * resets the flags, stage 1 takes supplies, stage 2 places a quest spider far away and advances
 * when a spider following the player is brought near, and stage 3 starts a fight and then finishes
 * once the witches-cleared flag is set. Starting the fight queues a DelayedFight, which the living
 * update counts down before spawning five witches. Completion stores a distant hint position,
 * gives a book naming it and prepares a Manda summon there.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.core.ModArmor;
import com.telritra.sre.events.NpcMessageScheduler;
import com.telritra.sre.events.SummonContractEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class EntityOrochimaruApprentice extends EntityHumanBase {

    /**
     * Counted in this NPC's server-side living updates, so the witches appear on the 60th update
     * after the fight starts.
     */
    private static final int WITCH_SPAWN_DELAY_TICKS = 60;
    /**
     * Can hold several fights at once, for example from different players, and each one spawns its
     * own five witches.
     */
    private final List<DelayedFight> pendingFights = new ArrayList<>();

    public EntityOrochimaruApprentice(World worldIn) {
        super(worldIn);
        this.func_110163_bv();
        this.func_96094_a(I18n.func_74838_a("entity.sre.orochi_apprentice.name"));
        this.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(ModArmor.HEADBAND_SOUND_CROSSED));
        this.func_184642_a(EntityEquipmentSlot.HEAD, 0.0F);
    }

    public boolean func_174833_aM() {
        return false;
    }

    public ITextComponent func_145748_c_() {
        return new TextComponentTranslation("entity.sre.orochi_apprentice.name");
    }

    /**
     * The stage is read with a default of 0 when absent, so a player who has never spoken starts
     * the quest. Any value outside 0 to 3, negative values included, gets the completion message.
     * On the client it returns true without touching the data.
     */
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (player.field_70170_p.field_72995_K) {
            return true;
        }
        NBTTagCompound data = player.getEntityData();
        int stage = data.func_74762_e("orochiQuestStage");
        switch (stage) {
            case 0:
                startQuest(player, data);
                return true;
            case 1:
                handleSupplies(player, data);
                return true;
            case 2:
                handleSpider(player, data);
                return true;
            case 3:
                handleBattle(player, data);
                return true;
            default:
                player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.complete"));
                return true;
        }
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (pendingFights.isEmpty()) {
            return;
        }
        // The iterator's remove lets finished fights be dropped in the same pass that counts the
        // others down.
        Iterator<DelayedFight> iterator = pendingFights.iterator();
        while (iterator.hasNext()) {
            DelayedFight fight = iterator.next();
            fight.ticksRemaining--;
            if (fight.ticksRemaining <= 0) {
                spawnWitches(field_70170_p, fight.origin);
                iterator.remove();
            }
        }
    }

    private void startQuest(EntityPlayer player, NBTTagCompound data) {
        holdAtCurrentQuestLocation();
        // Resetting every flag here lets a restarted quest begin clean even if older values remain
        // in the data.
        data.func_74768_a("orochiQuestStage", 1);
        data.func_74757_a("orochiQuestSpiderSpawned", false);
        data.func_74757_a("orochiQuestSpiderDelivered", false);
        data.func_74757_a("orochiQuestWitchesCleared", false);
        data.func_74757_a("orochiQuestFightStarted", false);
        NpcMessageScheduler.sendWithDelay(player,
                new TextComponentTranslation("message.orochi_apprentice.start"),
                new TextComponentTranslation("message.orochi_apprentice.fish_request"));
    }

    private void handleSupplies(EntityPlayer player, NBTTagCompound data) {
        // Whole stacks in the main inventory are summed, and both totals are checked before
        // anything is removed, so a shortfall takes nothing.
        int fish = countItems(player, stack -> stack.func_77973_b() == Items.field_151115_aP);
        int eyes = countItems(player, stack -> stack.func_77973_b() == Items.field_151070_bp);
        if (fish >= 10 && eyes >= 5) {
            player.field_71071_by.func_174925_a(Items.field_151115_aP, -1, 10, null);
            player.field_71071_by.func_174925_a(Items.field_151070_bp, -1, 5, null);
            data.func_74768_a("orochiQuestStage", 2);
            data.func_74757_a("orochiQuestSpiderDelivered", false);
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.fish_delivered"));
            // The spider is placed right away on delivery. Later stage-2 clicks only repeat the
            // attempt, which the spawned flag turns into a no-op.
            spawnQuestSpiderIfNeeded(player, data);
        } else {
            // Example: 7 fish and 6 eyes give the arguments 3 and 0, with Math.max keeping a
            // surplus from showing as a negative number.
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.fish_missing",
                    Math.max(0, 10 - fish), Math.max(0, 5 - eyes)));
        }
    }

    private void handleSpider(EntityPlayer player, NBTTagCompound data) {
        if (player instanceof EntityPlayerMP) {
            spawnQuestSpiderIfNeeded(player, data);
        }
        // Searches a box around this NPC's position grown by 6 blocks, so the spider must be
        // brought close to the NPC, not just near the player.
        List<EntityQuestSpider> spiders = player.field_70170_p.func_72872_a(EntityQuestSpider.class,
                new AxisAlignedBB(func_180425_c()).func_186662_g(6.0D));
        for (EntityQuestSpider spider : spiders) {
            if (spider.isFollowingPlayer(player)) {
                // Only the first spider following this player is consumed. The stage then moves to
                // 3 and the fight flags are reset.
                spider.func_70106_y();
                data.func_74757_a("orochiQuestSpiderDelivered", true);
                data.func_74768_a("orochiQuestStage", 3);
                data.func_74757_a("orochiQuestWitchesCleared", false);
                data.func_74757_a("orochiQuestFightStarted", false);
                player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_delivered"));
                return;
            }
        }
        // Whether stored coordinates exist to report is decided by the presence of the X key
        // alone.
        if (data.func_74764_b("orochiQuestSpiderX")) {
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_request",
                    data.func_74762_e("orochiQuestSpiderX"),
                    data.func_74762_e("orochiQuestSpiderY"),
                    data.func_74762_e("orochiQuestSpiderZ")));
        } else {
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.spider_wait"));
        }
    }

    private void handleBattle(EntityPlayer player, NBTTagCompound data) {
        // The first stage-3 click only sets the counter to 5 and queues the fight. Later clicks
        // either report progress or complete the quest.
        if (!data.func_74767_n("orochiQuestFightStarted")) {
            data.func_74757_a("orochiQuestFightStarted", true);
            data.func_74768_a("orochiQuestWitchesRemaining", 5);
            data.func_74757_a("orochiQuestWitchesCleared", false);
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.fight_start"));
            queueFightStart(func_180425_c());
            return;
        }
        if (data.func_74767_n("orochiQuestWitchesCleared")) {
            data.func_74768_a("orochiQuestStage", 4);
            data.func_74757_a("orochiQuestComplete", true);
            // Stored under orochiQuestHint keys, so the position is drawn once and the book and
            // the summon use the same coordinates.
            BlockPos coords = getOrCreateHint(player, data, "orochiQuestHint");
            giveCoordinateBook(player, "book.orochi_apprentice.title", "book.orochi_apprentice.page", coords);
            if (player instanceof EntityPlayerMP) {
                SummonContractEvents.prepareSummonBeast((EntityPlayerMP) player, SummonBeast.MANDA, coords);
            }
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.fight_complete"));
        } else {
            // Clamped so that a counter which went below zero still shows as 0.
            int remaining = Math.max(0, data.func_74762_e("orochiQuestWitchesRemaining"));
            player.func_145747_a(new TextComponentTranslation("message.orochi_apprentice.fight_progress", remaining));
        }
    }

    private void spawnQuestSpiderIfNeeded(EntityPlayer player, NBTTagCompound data) {
        if (!(player instanceof EntityPlayerMP)) {
            return;
        }
        // Delivery ends spawning for good, and the spawned flag makes the spawn one-shot until
        // startQuest resets it.
        if (data.func_74767_n("orochiQuestSpiderDelivered")) {
            return;
        }
        if (!data.func_74767_n("orochiQuestSpiderSpawned")) {
            BlockPos pos = getOrCreateSpiderPos(player, data);
            SummonContractEvents.spawnQuestSpider((EntityPlayerMP) player, pos);
            data.func_74757_a("orochiQuestSpiderSpawned", true);
        }
    }

    private BlockPos getOrCreateSpiderPos(EntityPlayer player, NBTTagCompound data) {
        if (data.func_74764_b("orochiQuestSpiderX")) {
            return new BlockPos(
                    data.func_74762_e("orochiQuestSpiderX"),
                    data.func_74762_e("orochiQuestSpiderY"),
                    data.func_74762_e("orochiQuestSpiderZ"));
        }
        // When every attempt fails, the position falls back to a height lookup at this NPC's own
        // column. Either result is stored, so later calls reuse it.
        BlockPos pos = findSpiderLocation(player.field_70170_p, func_180425_c());
        if (pos == null) {
            pos = player.field_70170_p.func_175672_r(func_180425_c());
        }
        data.func_74768_a("orochiQuestSpiderX", pos.func_177958_n());
        data.func_74768_a("orochiQuestSpiderY", pos.func_177956_o());
        data.func_74768_a("orochiQuestSpiderZ", pos.func_177952_p());
        return pos;
    }

    private BlockPos findSpiderLocation(World world, BlockPos origin) {
        Random rand = func_70681_au();
        for (int i = 0; i < 40; i++) {
            double angle = rand.nextDouble() * Math.PI * 2.0D;
            // nextInt(751) yields 0 to 750, so the distance ranges from 250 to 1000 blocks.
            // Example: angle 0 and distance 250 give x = origin + 250 and z = origin.
            int distance = 250 + rand.nextInt(751);
            int x = origin.func_177958_n() + MathHelper.func_76128_c(Math.cos(angle) * distance);
            int z = origin.func_177952_p() + MathHelper.func_76128_c(Math.sin(angle) * distance);
            BlockPos top = world.func_175672_r(new BlockPos(x, 0, z));
            // A candidate is rejected for a height of 0 or less, a liquid below, a block below
            // that fails func_175665_u, or func_175623_d failing both at the top and one block
            // above it. If only the top fails, the position one block higher is returned.
            if (top.func_177956_o() <= 0) {
                continue;
            }
            if (world.func_180495_p(top.func_177977_b()).func_185904_a().func_76224_d()) {
                continue;
            }
            if (!world.func_175665_u(top.func_177977_b())) {
                continue;
            }
            if (!world.func_175623_d(top)) {
                top = top.func_177984_a();
                if (!world.func_175623_d(top)) {
                    continue;
                }
            }
            return top;
        }
        // Returns null after 40 rejected attempts, and the caller supplies the fallback.
        return null;
    }

    private void spawnWitches(World world, BlockPos origin) {
        Random rand = world.field_73012_v;
        for (int i = 0; i < 5; i++) {
            EntityWitch witch = new EntityWitch(world);
            // Gaussian offsets with a spread of 3 blocks scatter the witches around the origin,
            // all at the origin's height.
            double ox = origin.func_177958_n() + rand.nextGaussian() * 3.0D;
            double oz = origin.func_177952_p() + rand.nextGaussian() * 3.0D;
            witch.func_70012_b(ox, origin.func_177956_o(), oz, rand.nextFloat() * 360.0F, 0.0F);
            witch.func_110163_bv();
            world.func_72838_d(witch);
        }
    }

    private void queueFightStart(BlockPos origin) {
        // The origin is captured when the fight is queued, so the witches appear where this NPC
        // stood then, even if it has moved since.
        pendingFights.add(new DelayedFight(origin, WITCH_SPAWN_DELAY_TICKS));
    }

    private static class DelayedFight {
        private final BlockPos origin;
        /**
         * A mutable countdown, decremented once per living update until it reaches 0.
         */
        private int ticksRemaining;

        private DelayedFight(BlockPos origin, int ticksRemaining) {
            this.origin = origin;
            this.ticksRemaining = ticksRemaining;
        }
    }

    private int countItems(EntityPlayer player, Predicate<ItemStack> predicate) {
        int count = 0;
        // Only the main inventory list is scanned. Empty stacks are skipped, and each matching
        // stack adds its full count.
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && predicate.test(stack)) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }

    private BlockPos getOrCreateHint(EntityPlayer player, NBTTagCompound data, String prefix) {
        // Only the X key is checked. A new hint is placed 1500 to 2500 blocks from the player, not
        // from this NPC, at a random angle.
        if (data.func_74764_b(prefix + "X")) {
            return new BlockPos(
                    data.func_74762_e(prefix + "X"),
                    data.func_74762_e(prefix + "Y"),
                    data.func_74762_e(prefix + "Z"));
        }
        Random rand = func_70681_au();
        double angle = rand.nextDouble() * Math.PI * 2.0D;
        int distance = 1500 + rand.nextInt(1001);
        int baseX = player.func_180425_c().func_177958_n();
        int baseZ = player.func_180425_c().func_177952_p();
        int x = baseX + MathHelper.func_76128_c(Math.cos(angle) * distance);
        int z = baseZ + MathHelper.func_76128_c(Math.sin(angle) * distance);
        BlockPos base = new BlockPos(x, 0, z);
        // Called on the base column before that column's height is read.
        player.field_70170_p.func_175726_f(base);
        BlockPos pos = player.field_70170_p.func_175645_m(base);
        data.func_74768_a(prefix + "X", pos.func_177958_n());
        data.func_74768_a(prefix + "Y", pos.func_177956_o());
        data.func_74768_a(prefix + "Z", pos.func_177952_p());
        return pos;
    }

    private void giveCoordinateBook(EntityPlayer player, String titleKey, String pageKey, BlockPos pos) {
        ItemStack book = new ItemStack(Items.field_151164_bB);
        NBTTagCompound tag = new NBTTagCompound();
        // The title is translated with I18n where this runs, and the author is this NPC's display
        // name as plain text.
        tag.func_74778_a("title", I18n.func_74838_a(titleKey));
        tag.func_74778_a("author", func_145748_c_().func_150260_c());
        NBTTagList pages = new NBTTagList();
        ITextComponent page = new TextComponentTranslation(pageKey,
                pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        // The page is stored as serialized text, with the coordinates as translation arguments.
        pages.func_74742_a(new NBTTagString(ITextComponent.Serializer.func_150696_a(page)));
        tag.func_74782_a("pages", pages);
        book.func_77982_d(tag);
        // When the inventory cannot take the book, it is dropped through func_71019_a instead.
        if (!player.field_71071_by.func_70441_a(book)) {
            player.func_71019_a(book, false);
        }
    }
}
