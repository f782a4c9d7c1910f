/*
 * A quest-giver NPC that runs a per-player quest chain stored as an integer in the player's entity
 * data under healerQuestStage. The interaction handler reads that stage and dispatches to one
 * handler per stage. Each handler checks the player's inventory or stats, consumes items, advances
 * the stage by one and sends messages, so stages are passed in order from 0 to 6. After the first
 * hand-in the NPC arms its own countdown, kept in vanishTimer and farewellTarget and saved with
 * the entity, which later messages that player and removes the NPC in smoke. The last stage stores
 * a hint position in the player data, gives a book carrying those coordinates and prepares the
 * summon contract there.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.core.ModArmor;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.events.NpcMessageScheduler;
import com.telritra.sre.events.SummonContractEvents;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import java.util.Random;
import java.util.UUID;

import net.minecraft.block.BlockFlower;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityHealer extends EntityHumanBase {
    /**
     * Both thresholds are inclusive minimums checked together by canStartQuest.
     */
    private static final int REQUIRED_LEVEL = 50;
    private static final int REQUIRED_CHAKRA_CONTROL = 25;
    /**
     * Values stored in healerQuestStage; any value not listed here, such as 6 or higher or a
     * negative number, falls to the switch's default completion message.
     */
    private static final int SCROLL_STAGE_NOT_STARTED = 0;
    private static final int SCROLL_STAGE_ACTIVE = 1;
    private static final int MAIN_STAGE_READY = 2;
    private static final int MAIN_STAGE_FLOWERS = 3;
    private static final int MAIN_STAGE_TRAINING = 4;
    private static final int MAIN_STAGE_MEDICINE = 5;
    private static final int MAIN_STAGE_COMPLETE = 6;

    /**
     * Poppy and oxeye daisy both use RED_FLOWER and are told apart only by the metadata passed to
     * countFlowers and removeFlowers.
     */
    private static final Item RED_FLOWER = Item.func_150898_a(Blocks.field_150328_O);
    private static final Item YELLOW_FLOWER = Item.func_150898_a(Blocks.field_150327_N);

    /**
     * Countdown in ticks for the farewell; the update override only decrements it while it is
     * positive, so -1 and 0 both mean idle.
     */
    private int vanishTimer = -1;
    /**
     * Only one target is kept per NPC, so a later delivery by another player restarts the
     * countdown and replaces this UUID.
     */
    private UUID farewellTarget;

    public EntityHealer(World worldIn) {
        super(worldIn);
        this.func_110163_bv();
        this.func_96094_a(I18n.func_74838_a("entity.sre.healer.name"));
        this.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(ModArmor.HEADBAND_SAND));

        this.func_184642_a(EntityEquipmentSlot.HEAD, 0.0F);
    }

    @Override
    public boolean func_174833_aM() {
        return false;
    }

    @Override
    public ITextComponent func_145748_c_() {
        // Also supplies the author text written into the book by giveCoordinateBook.
        return new TextComponentTranslation("entity.sre.healer.name");
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Quest checks and stage writes happen only when field_72995_K is false; returning true
        // still reports the interaction as handled.
        if (player.field_70170_p.field_72995_K) {
            return true;
        }

        // Progress lives on the player, not on this NPC, so every healer instance sees the same
        // stage for a given player.
        NBTTagCompound data = player.getEntityData();
        int stage = data.func_74762_e("healerQuestStage");

        // Each branch advances at most one stage per interaction; a handler whose check fails
        // leaves the stage unchanged and sends a missing, requirements or progress message
        // instead.
        switch (stage) {
            case SCROLL_STAGE_NOT_STARTED:
                if (canStartQuest(player)) {
                    startScrollQuest(player, data);
                } else {
                    player.func_145747_a(new TextComponentTranslation("message.healer.requirements"));
                }
                return true;

            case SCROLL_STAGE_ACTIVE:
                handleCarrotDelivery(player, data);
                return true;

            // Stage 2 asks nothing of the player: the next interaction moves straight on to the
            // flower stage.
            case MAIN_STAGE_READY:
                startMainQuest(player, data);
                return true;

            case MAIN_STAGE_FLOWERS:
                handleFlowers(player, data);
                return true;

            case MAIN_STAGE_TRAINING:
                handleTraining(player, data);
                return true;

            case MAIN_STAGE_MEDICINE:
                handleMedicine(player, data);
                return true;

            default:
                player.func_145747_a(new TextComponentTranslation("message.healer.complete"));
                return true;
        }
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The countdown only runs while the flag is clear, which is also what the WorldServer cast
        // in spawnSmokeAndDisappear relies on.
        if (!this.field_70170_p.field_72995_K && vanishTimer > 0) {
            vanishTimer--;
            // Reaching exactly 0 fires once, and the entity is removed in the same step.
            if (vanishTimer == 0) {
                sendFarewell();
                spawnSmokeAndDisappear();
            }
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        // Saving the timer lets a running countdown continue after the entity is reloaded; the
        // target is written only when set.
        compound.func_74768_a("HealerVanishTimer", vanishTimer);
        if (farewellTarget != null) {
            compound.func_186854_a("HealerFarewellTarget", farewellTarget);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Keys are checked first so entities saved without them keep the -1 timer and a null
        // target.
        if (compound.func_74764_b("HealerVanishTimer")) {
            vanishTimer = compound.func_74762_e("HealerVanishTimer");
        }
        if (compound.func_186855_b("HealerFarewellTarget")) {
            farewellTarget = compound.func_186857_a("HealerFarewellTarget");
        }
    }

    private boolean canStartQuest(EntityPlayer player) {
        // A player without the stats capability never qualifies.
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }
        return stats.getLevel() >= REQUIRED_LEVEL
                && stats.getChakraControl() >= REQUIRED_CHAKRA_CONTROL;
    }

    private void startScrollQuest(EntityPlayer player, NBTTagCompound data) {
        // Pins the NPC at its current spot before the quest begins, using the hold in
        // EntityHumanBase.
        this.holdAtCurrentQuestLocation();
        data.func_74768_a("healerQuestStage", SCROLL_STAGE_ACTIVE);
        NpcMessageScheduler.sendWithDelay(
                player,
                new TextComponentTranslation("message.healer.scroll_start"),
                new TextComponentTranslation("message.healer.scroll_request")
        );
    }

    private void handleCarrotDelivery(EntityPlayer player, NBTTagCompound data) {
        // Exactly one of the counted item is removed even when the player holds several; the
        // removal passes -1 as metadata and 1 as count.
        int carrots = countItems(player, Items.field_151150_bK);
        if (carrots >= 1) {
            player.field_71071_by.func_174925_a(Items.field_151150_bK, -1, 1, null);
            data.func_74768_a("healerQuestStage", MAIN_STAGE_READY);
            // If the scroll does not fit in the inventory it is dropped at the player instead.
            giveMedicalTrainingScroll(player);
            player.func_145747_a(new TextComponentTranslation("message.healer.scroll_delivered"));
            // Arms this NPC's disappearance countdown for the delivering player.
            startVanishTimer(player);
        } else {
            player.func_145747_a(new TextComponentTranslation("message.healer.scroll_missing"));
        }
    }

    private void startMainQuest(EntityPlayer player, NBTTagCompound data) {
        // Renews the hold at the NPC's current spot; the max inside holdAtCurrentQuestLocation
        // keeps any longer remaining hold.
        this.holdAtCurrentQuestLocation();
        data.func_74768_a("healerQuestStage", MAIN_STAGE_FLOWERS);
        NpcMessageScheduler.sendWithDelay(
                player,
                new TextComponentTranslation("message.healer.start"),
                new TextComponentTranslation("message.healer.flowers_request")
        );
    }

    private void handleFlowers(EntityPlayer player, NBTTagCompound data) {
        int red = countFlowers(player, RED_FLOWER, BlockFlower.EnumFlowerType.POPPY.func_176968_b());
        int yellow = countFlowers(player, YELLOW_FLOWER, BlockFlower.EnumFlowerType.DANDELION.func_176968_b());
        int daisy = countFlowers(player, RED_FLOWER, BlockFlower.EnumFlowerType.OXEYE_DAISY.func_176968_b());

        // All three counts must reach 5 before anything is removed, so a partial hand-in consumes
        // nothing.
        if (red >= 5 && yellow >= 5 && daisy >= 5) {
            removeFlowers(player, RED_FLOWER, BlockFlower.EnumFlowerType.POPPY.func_176968_b(), 5);
            removeFlowers(player, YELLOW_FLOWER, BlockFlower.EnumFlowerType.DANDELION.func_176968_b(), 5);
            removeFlowers(player, RED_FLOWER, BlockFlower.EnumFlowerType.OXEYE_DAISY.func_176968_b(), 5);
            data.func_74768_a("healerQuestStage", MAIN_STAGE_TRAINING);
            NpcMessageScheduler.sendWithDelay(
                    player,
                    new TextComponentTranslation("message.healer.flowers_delivered"),
                    new TextComponentTranslation("message.healer.training_request")
            );
        } else {
            // Shortfalls are clamped at zero; for example 7 poppies, 2 dandelions and 0 daisies
            // report 0, 3 and 5.
            player.func_145747_a(new TextComponentTranslation(
                    "message.healer.flowers_missing",
                    Math.max(0, 5 - red),
                    Math.max(0, 5 - yellow),
                    Math.max(0, 5 - daisy)
            ));
        }
    }

    private void handleTraining(EntityPlayer player, NBTTagCompound data) {
        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Without the capability the skill reads as 0, so the player stays at this stage; 100 is
        // an inclusive threshold.
        int iryo = stats != null ? stats.getIryo() : 0;
        if (iryo >= 100) {
            data.func_74768_a("healerQuestStage", MAIN_STAGE_MEDICINE);
            NpcMessageScheduler.sendWithDelay(
                    player,
                    new TextComponentTranslation("message.healer.training_complete"),
                    new TextComponentTranslation("message.healer.medicine_request")
            );
        } else {
            player.func_145747_a(new TextComponentTranslation("message.healer.training_progress", iryo));
        }
    }

    private void handleMedicine(EntityPlayer player, NBTTagCompound data) {
        int apples = countItems(player, Items.field_151153_ao);
        int carrots = countItems(player, Items.field_151150_bK);
        int melons = countItems(player, Items.field_151060_bw);
        // One of each counted item is needed, and each removal takes exactly one, matching the
        // checks.
        if (apples >= 1 && carrots >= 1 && melons >= 1) {
            player.field_71071_by.func_174925_a(Items.field_151153_ao, -1, 1, null);
            player.field_71071_by.func_174925_a(Items.field_151150_bK, -1, 1, null);
            player.field_71071_by.func_174925_a(Items.field_151060_bw, -1, 1, null);
            data.func_74768_a("healerQuestStage", MAIN_STAGE_COMPLETE);
            // Besides stage 6, a separate healerQuestComplete flag is stored.
            data.func_74757_a("healerQuestComplete", true);
            // The hint is created once and kept in the player data, so any later call returns the
            // same spot.
            BlockPos coords = getOrCreateHint(player, data, "healerQuestHint");
            giveCoordinateBook(player, "book.healer.title", "book.healer.page", coords);
            // The summon contract is prepared only for server-side player instances; the book is
            // given either way.
            if (player instanceof EntityPlayerMP) {
                SummonContractEvents.prepareSummonBeast((EntityPlayerMP) player, SummonBeast.KATSUYU, coords);
            }
            player.func_145747_a(new TextComponentTranslation("message.healer.medicine_delivered"));
        } else {
            // For example apples 2, carrots 0 and melons 1 report 0, 1 and 0 missing.
            player.func_145747_a(new TextComponentTranslation(
                    "message.healer.medicine_missing",
                    Math.max(0, 1 - apples),
                    Math.max(0, 1 - carrots),
                    Math.max(0, 1 - melons)
            ));
        }
    }

    /**
     * Sums stack sizes over field_70462_a, counting only stacks whose item and metadata both
     * match.
     */
    private int countFlowers(EntityPlayer player, Item item, int meta) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77973_b() == item && stack.func_77960_j() == meta) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }

    /**
     * Takes up to amount items of that exact metadata; callers check the count first, so the full
     * amount is there.
     */
    private void removeFlowers(EntityPlayer player, Item item, int meta, int amount) {
        player.field_71071_by.func_174925_a(item, meta, amount, null);
    }

    /**
     * Same scan as countFlowers but ignores metadata.
     */
    private int countItems(EntityPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77973_b() == item) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }

    private void giveMedicalTrainingScroll(EntityPlayer player) {
        ItemStack reward = new ItemStack(ModItems.MEDICAL_SCROLL);
        if (!player.field_71071_by.func_70441_a(reward)) {
            player.func_71019_a(reward, false);
        }
    }

    private void startVanishTimer(EntityPlayer player) {
        // 288000 ticks, the same length as QUEST_HOLD_TICKS, about four hours at 20 ticks per
        // second; calling again restarts any running countdown.
        vanishTimer = 288000;
        farewellTarget = player.func_110124_au();
    }

    private void sendFarewell() {
        // With no target the message is skipped, but the caller still removes the NPC.
        if (farewellTarget == null) {
            return;
        }
        // The lookup finds only players in this NPC's world; if none matches, no message is sent.
        EntityPlayer target = field_70170_p.func_152378_a(farewellTarget);
        if (target != null) {
            target.func_145747_a(new TextComponentTranslation("message.healer.farewell"));
        }
    }

    private void spawnSmokeAndDisappear() {
        // Twenty puffs, each offset up to 0.3 either way horizontally and 0 to 0.5 upward from the
        // entity's position.
        for (int i = 0; i < 20; i++) {
            double offsetX = (field_70146_Z.nextDouble() - 0.5D) * 0.6D;
            double offsetY = field_70146_Z.nextDouble() * 0.5D;
            double offsetZ = (field_70146_Z.nextDouble() - 0.5D) * 0.6D;
            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.SMOKE_LARGE,
                    field_70165_t + offsetX, field_70163_u + offsetY, field_70161_v + offsetZ,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        // Removing the NPC leaves quest progress untouched because it is stored on players.
        this.func_70106_y();
    }

    private BlockPos getOrCreateHint(EntityPlayer player, NBTTagCompound data, String prefix) {
        // Only the X key is tested; the code below always writes X, Y and Z together, so the other
        // two are expected alongside it.
        if (data.func_74764_b(prefix + "X")) {
            return new BlockPos(
                    data.func_74762_e(prefix + "X"),
                    data.func_74762_e(prefix + "Y"),
                    data.func_74762_e(prefix + "Z")
            );
        }

        // Random point 1500-2500 blocks from the player, snapped to the surface
        Random rand = this.func_70681_au();
        // The distance runs 1500 to 2500 inclusive; for example angle 0 with distance 1500 gives a
        // point 1500 blocks along +X from the player's block.
        double angle = rand.nextDouble() * Math.PI * 2;
        int distance = 1500 + rand.nextInt(1001);
        int baseX = player.func_180425_c().func_177958_n();
        int baseZ = player.func_180425_c().func_177952_p();
        int x = baseX + MathHelper.func_76128_c(Math.cos(angle) * distance);
        int z = baseZ + MathHelper.func_76128_c(Math.sin(angle) * distance);

        BlockPos target = new BlockPos(x, 0, z);
        // The chunk call comes before the height lookup, which supplies the surface Y for the
        // chosen X and Z.
        player.field_70170_p.func_175726_f(target);
        BlockPos pos = player.field_70170_p.func_175645_m(target);

        // Keys carry the prefix, so other hints can live in the same player data without clashing.
        data.func_74768_a(prefix + "X", pos.func_177958_n());
        data.func_74768_a(prefix + "Y", pos.func_177956_o());
        data.func_74768_a(prefix + "Z", pos.func_177952_p());
        return pos;
    }

    private void giveCoordinateBook(EntityPlayer player, String titleKey, String pageKey, BlockPos pos) {
        ItemStack book = new ItemStack(Items.field_151164_bB);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("title", I18n.func_74838_a(titleKey));
        tag.func_74778_a("author", func_145748_c_().func_150260_c());
        NBTTagList pages = new NBTTagList();
        ITextComponent page = new TextComponentTranslation(
                pageKey,
                pos.func_177958_n(),
                pos.func_177956_o(),
                pos.func_177952_p()
        );
        // Each page holds a text component serialized to JSON, with the three coordinates passed
        // as arguments to pageKey.
        pages.func_74742_a(new NBTTagString(ITextComponent.Serializer.func_150696_a(page)));
        tag.func_74782_a("pages", pages);
        book.func_77982_d(tag);
        if (!player.field_71071_by.func_70441_a(book)) {
            player.func_71019_a(book, false);
        }
    }
}
