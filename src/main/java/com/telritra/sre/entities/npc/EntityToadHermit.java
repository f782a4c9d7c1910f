/*
 * Runs a four-stage quest whose state lives entirely in each player's entity NBT, so progress
 * belongs to the player and not to any one hermit. Each server-side click reads toadQuestStage and
 * runs one stage handler, which checks progress, may advance the stage and queues chat messages.
 * The slime stage picks a surface spot 250 to 750 blocks away, stores it, and fills it with tagged
 * slimes; later visits and refreshQuestSlimesForPlayer top that group up when too few are alive.
 * The potion stage picks a far-off coordinate, stores it, gives it to the player in a written book
 * and prepares a summon.
 */
package com.telritra.sre.entities.npc;

import com.telritra.sre.events.NpcMessageScheduler;
import com.telritra.sre.events.SummonContractEvents;

import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.entity.monster.EntitySlime;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class EntityToadHermit extends EntityHumanBase {
    
    /**
     * NBT flag set on every slime this class spawns; only slimes carrying it are counted as part
     * of the living quest group.
     */
    private static final String QUEST_SLIME_TAG = "sreToadQuestSlime";
    /**
     * Kept squared so it can be compared with a squared distance without a square root; the player
     * must be within 96 blocks of the stored spot for a refresh to run.
     */
    private static final double SLIME_REFRESH_DISTANCE_SQ = 96.0D * 96.0D;
    
    public EntityToadHermit(World worldIn) {
        super(worldIn);
        this.func_110163_bv();
        this.func_96094_a(I18n.func_74838_a("entity.sre.toad_hermit.name"));
    }
    
    @Override
    public ITextComponent func_145748_c_() {
        return new TextComponentTranslation("entity.sre.toad_hermit.name");
    }
    
    @Override
    public boolean func_174833_aM() {
        return false;
    }
    
    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        if (player.field_70170_p.field_72995_K) return true;
        
        NBTTagCompound data = player.getEntityData();
        // A player with no stored stage reads as 0 and starts at the beginning.
        int stage = data.func_74762_e("toadQuestStage");
        
        switch (stage) {
            case 0:
                startQuest(player, data);
                break;
                
            case 1:
                handleSlimeTask(player, data);
                break;
                
            case 2:
                handleFoodTask(player, data);
                break;
                
            case 3:
                handlePotionTask(player, data);
                break;
            
            default:
                // Quest complete; no more actions.
                player.func_145747_a(new TextComponentTranslation("message.toad_hermit.complete"));
                break;
        }
        
        return true;
    }
    
    private void startQuest(EntityPlayer player, NBTTagCompound data) {
        holdAtCurrentQuestLocation();
        // Start quest and spawn slimes
        data.func_74768_a("toadQuestStage", 1);
        data.func_74768_a("toadQuestSlimeKills", 0);
        // The target of 5 matches the 5 slimes spawnSlimes creates, so a fresh group is exactly
        // enough to finish.
        data.func_74768_a("toadQuestSlimeTarget", 5);
        BlockPos spawnPos = spawnSlimes(player.field_70170_p, this.func_180425_c());
        // Null means all 40 search attempts failed; the stage still becomes 1 but no coordinates
        // are stored, so the next visit retries the search through ensureQuestSlimes.
        if (spawnPos != null) {
            data.func_74768_a("toadQuestSlimeX", spawnPos.func_177958_n());
            data.func_74768_a("toadQuestSlimeY", spawnPos.func_177956_o());
            data.func_74768_a("toadQuestSlimeZ", spawnPos.func_177952_p());
            NpcMessageScheduler.sendWithDelay(player,
                new TextComponentTranslation("message.toad_hermit.start"),
                new TextComponentTranslation("message.toad_hermit.slime_coords",
                spawnPos.func_177958_n(), spawnPos.func_177956_o(), spawnPos.func_177952_p()));
        } else {
            NpcMessageScheduler.sendWithDelay(player,
                new TextComponentTranslation("message.toad_hermit.start"),
                new TextComponentTranslation("message.toad_hermit.slime_failed"));
        }
    }
    
    private void handleSlimeTask(EntityPlayer player, NBTTagCompound data) {
        int kills = data.func_74762_e("toadQuestSlimeKills");
        // Clamped to at least 1 so a missing or zero target cannot complete the task with no
        // kills.
        int target = Math.max(1, data.func_74762_e("toadQuestSlimeTarget"));
        if (kills >= target) {
            data.func_74768_a("toadQuestStage", 2);
            NpcMessageScheduler.sendWithDelay(player,
                new TextComponentTranslation("message.toad_hermit.slime_done"),
                new TextComponentTranslation("message.toad_hermit.need_soup"));
        } else {
            // Read before ensureQuestSlimes, which may create and store a spot. If this is null
            // and a spot comes back, the spot is new and its coordinates are sent; otherwise only
            // progress is shown. Example: 2 kills of 5 asks for 3 living quest slimes.
            BlockPos previous = getStoredSlimePos(data);
            BlockPos location = ensureQuestSlimes(player, data, target - kills);
            if (location == null) {
                player.func_145747_a(new TextComponentTranslation("message.toad_hermit.slime_failed"));
            } else if (previous == null) {
                NpcMessageScheduler.sendWithDelay(player,
                    new TextComponentTranslation("message.toad_hermit.slime_progress", kills, target),
                    new TextComponentTranslation("message.toad_hermit.slime_coords",
                    location.func_177958_n(), location.func_177956_o(), location.func_177952_p()));
            } else {
                player.func_145747_a(new TextComponentTranslation("message.toad_hermit.slime_progress", kills, target));
            }
        }
    }
    
    private void handleFoodTask(EntityPlayer player, NBTTagCompound data) {
        int mushroomStewCount = countItems(player, stack -> stack.func_77973_b() == Items.field_151009_A);
        if (mushroomStewCount >= 3) {
            // The -1 matches any metadata and 3 caps the removal, so exactly three are taken even
            // when the player holds more.
            player.field_71071_by.func_174925_a(Items.field_151009_A, -1, 3, null);
            data.func_74768_a("toadQuestStage", 3);
            NpcMessageScheduler.sendWithDelay(player,
                new TextComponentTranslation("message.toad_hermit.soup_delivered"),
                new TextComponentTranslation("message.toad_hermit.need_potion"));
        } else {
            player.func_145747_a(new TextComponentTranslation("message.toad_hermit.need_soup"));
        }
    }
    
    private void handlePotionTask(EntityPlayer player, NBTTagCompound data) {
        // Only one matching potion is taken. The stage becomes 4 and the completion flag is
        // written before the reward steps run.
        if (consumePotion(player, PotionTypes.field_185248_t)) {
            data.func_74768_a("toadQuestStage", 4);
            data.func_74757_a("toadQuestComplete", true);
            BlockPos coords = getOrCreateHint(player, data, "toadQuestHint");
            giveCoordinateBook(player, "book.toad_hermit.title", "book.toad_hermit.page", coords);
            // The summon is prepared only for server-side player objects; the book and the message
            // go to any player.
            if (player instanceof EntityPlayerMP) {
                SummonContractEvents.prepareSummonBeast((EntityPlayerMP) player,
                    SummonBeast.GAMABUNTA, coords);
            }
            player.func_145747_a(new TextComponentTranslation("message.toad_hermit.potion_delivered"));
        } else {
            player.func_145747_a(new TextComponentTranslation("message.toad_hermit.need_potion"));
        }
    }

    public static void refreshQuestSlimesForPlayer(EntityPlayer player) {
        // Returns quietly when the player or world is missing, on the client, at any stage other
        // than 1, when no spot is stored, or when the player is farther than
        // SLIME_REFRESH_DISTANCE_SQ. Unlike ensureQuestSlimes, it never chooses a new spot.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) return;
        NBTTagCompound data = player.getEntityData();
        if (data.func_74762_e("toadQuestStage") != 1) return;
        BlockPos stored = getStoredSlimePos(data);
        if (stored == null) return;
        if (player.func_70092_e(stored.func_177958_n() + 0.5D, stored.func_177956_o(), stored.func_177952_p() + 0.5D)
            > SLIME_REFRESH_DISTANCE_SQ) return;
        int kills = data.func_74762_e("toadQuestSlimeKills");
        int target = Math.max(1, data.func_74762_e("toadQuestSlimeTarget"));
        // More kills than the target would give a negative need, so it is floored at 0, and
        // ensureQuestSlimesAt then does nothing.
        ensureQuestSlimesAt(player.field_70170_p, stored, Math.max(0, target - kills));
    }
    
    private static BlockPos spawnSlimes(World world, BlockPos origin) {
        // Searches 250 to 750 blocks from the hermit, so the slimes never appear close to the
        // quest giver.
        BlockPos pos = findSpawnLocation(world, origin, 250, 750);
        if (pos == null) return null;
        // Fetches the chunk at the chosen spot so that it is loaded before entities are placed in
        // it.
        world.func_175726_f(pos);
        spawnQuestSlimes(world, pos, 5);
        return pos;
    }

    /**
     * Spawns count slimes, each on its own random nearby spot within 8 blocks, or on pos itself
     * when none is found. Each one gets the Size tag value 2 at full health and QUEST_SLIME_TAG
     * before it is added to the world.
     */
    private static void spawnQuestSlimes(World world, BlockPos pos, int count) {
        if (world == null || world.field_72995_K || pos == null || count <= 0) return;
        world.func_175726_f(pos);
        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = findNearbySpawnLocation(world, pos, 8);
            if (spawnPos == null) spawnPos = pos;
            EntitySlime slime = new EntitySlime(world);
            slime.func_180482_a(world.func_175649_E(spawnPos), null);
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("Size", 2);
            slime.func_70037_a(tag);
            // Reading the size does not refill the health left by the random size set above.
            slime.func_70606_j(slime.func_110138_aP());
            // A random offset of up to 0.45 from the block center stops slimes that share a block,
            // such as several falling back to pos, from sitting on the same point, while keeping
            // them inside that block.
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
            double distance = world.field_73012_v.nextDouble() * 0.45D;
            double ox = spawnPos.func_177958_n() + 0.5D + Math.cos(angle) * distance;
            double oz = spawnPos.func_177952_p() + 0.5D + Math.sin(angle) * distance;
            slime.func_70012_b(ox, spawnPos.func_177956_o(), oz, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            slime.func_110163_bv();
            slime.getEntityData().func_74757_a(QUEST_SLIME_TAG, true);
            world.func_72838_d(slime);
        }
    }
    
    /**
     * With nothing needed, it returns the stored spot, which may be null. Otherwise a missing spot
     * is searched for from the hermit's position and stored before the top-up. Null comes back
     * only when that search fails.
     */
    private BlockPos ensureQuestSlimes(EntityPlayer player, NBTTagCompound data, int needed) {
        if (needed <= 0) return getStoredSlimePos(data);
        BlockPos stored = getStoredSlimePos(data);
        if (stored == null) {
            stored = spawnSlimes(player.field_70170_p, this.func_180425_c());
            if (stored == null) return null;
            data.func_74768_a("toadQuestSlimeX", stored.func_177958_n());
            data.func_74768_a("toadQuestSlimeY", stored.func_177956_o());
            data.func_74768_a("toadQuestSlimeZ", stored.func_177952_p());
        }
        ensureQuestSlimesAt(player.field_70170_p, stored, needed);
        return stored;
    }

    /**
     * Counts living quest-tagged slimes inside a box reaching 16 blocks past the stored block and
     * spawns only the shortfall. Example: needed 3 with 1 tagged slime alive spawns 2; untagged
     * slimes in the box do not count.
     */
    private static void ensureQuestSlimesAt(World world, BlockPos stored, int needed) {
        if (world == null || world.field_72995_K || stored == null || needed <= 0) return;
        // Loads every chunk the box touches. The box runs from x-16 to x+17, so for x = 100 the
        // loop covers chunk columns 84>>4 = 5 through 117>>4 = 7. The arithmetic shift floors
        // negatives, so x = -5 starts at -21>>4 = -2.
        for (int cx = (stored.func_177958_n() - 16) >> 4; cx <= (stored.func_177958_n() + 17) >> 4; cx++) {
            for (int cz = (stored.func_177952_p() - 16) >> 4; cz <= (stored.func_177952_p() + 17) >> 4; cz++) {
                world.func_72964_e(cx, cz);
            }
        }
        AxisAlignedBB area = new AxisAlignedBB(stored).func_186662_g(16.0D);
        int alive = 0;
        for (EntitySlime slime : world.func_72872_a(EntitySlime.class, area)) {
            // Dead slimes that are still listed are skipped.
            if (!slime.field_70128_L && slime.getEntityData().func_74767_n(QUEST_SLIME_TAG)) alive++;
        }
        int missing = Math.max(0, needed - alive);
        if (missing > 0) spawnQuestSlimes(world, stored, missing);
    }
    
    /**
     * Returns a position only when all three coordinates are stored, so a partly written set
     * counts as no spot.
     */
    private static BlockPos getStoredSlimePos(NBTTagCompound data) {
        if (!data.func_74764_b("toadQuestSlimeX")
            || !data.func_74764_b("toadQuestSlimeY")
            || !data.func_74764_b("toadQuestSlimeZ")) return null;
        return new BlockPos(
            data.func_74762_e("toadQuestSlimeX"),
            data.func_74762_e("toadQuestSlimeY"),
            data.func_74762_e("toadQuestSlimeZ"));
    }
    
    /**
     * Tries up to 40 random points on a ring around origin, drawing the distance evenly from
     * minDistance to maxDistance inclusive: 250 + nextInt(501) gives 250..750. Each point drops to
     * the top of its column and is rejected at height 0 or below, over liquid ground, or over
     * ground that fails the solid check. If the top block is occupied, the block above is used
     * when it is empty.
     */
    private static BlockPos findSpawnLocation(World world, BlockPos origin, int minDistance, int maxDistance) {
        Random rand = world.field_73012_v;
        for (int i = 0; i < 40; i++) {
            double angle = rand.nextDouble() * Math.PI * 2.0D;
            int distance = minDistance + rand.nextInt(Math.max(1, maxDistance - minDistance + 1));
            int x = origin.func_177958_n() + MathHelper.func_76128_c(Math.cos(angle) * distance);
            int z = origin.func_177952_p() + MathHelper.func_76128_c(Math.sin(angle) * distance);
            BlockPos top = world.func_175672_r(new BlockPos(x, 0, z));
            if (top.func_177956_o() <= 0 || world.func_180495_p(top.func_177977_b()).func_185904_a().func_76224_d()) continue;
            if (!world.func_175665_u(top.func_177977_b())) continue;
            if (!world.func_175623_d(top)) {
                BlockPos up = top.func_177984_a();
                if (!world.func_175623_d(up)) continue;
                return up;
            }
            return top;
        }
        return null;
    }

    /**
     * Tries 24 random columns in a square of side 2*radius+1 around origin; radius 8 gives offsets
     * from -8 to 8. It falls back to origin only if origin passes the same test, and otherwise
     * returns null.
     */
    private static BlockPos findNearbySpawnLocation(World world, BlockPos origin, int radius) {
        Random rand = world.field_73012_v;
        for (int i = 0; i < 24; i++) {
            int x = origin.func_177958_n() + rand.nextInt(radius * 2 + 1) - radius;
            int z = origin.func_177952_p() + rand.nextInt(radius * 2 + 1) - radius;
            BlockPos top = world.func_175672_r(new BlockPos(x, 0, z));
            if (isSafeSlimeSpawn(world, top)) return top;
        }
        return isSafeSlimeSpawn(world, origin) ? origin : null;
    }

    /**
     * Needs height above 0, an empty block at pos and above it, and ground below that is not
     * liquid and passes the solid check.
     */
    private static boolean isSafeSlimeSpawn(World world, BlockPos pos) {
        return pos != null
            && pos.func_177956_o() > 0
            && world.func_175623_d(pos)
            && world.func_175623_d(pos.func_177984_a())
            && !world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76224_d()
            && world.func_175665_u(pos.func_177977_b());
    }
    
    /**
     * Scans only the main inventory in slot order and takes one potion from the first stack whose
     * type is the same instance as type. An emptied slot is set to the empty stack, and the
     * inventory is marked changed.
     */
    private boolean consumePotion(EntityPlayer player, PotionType type) {
        for (int i = 0; i < player.field_71071_by.field_70462_a.size(); i++) {
            ItemStack stack = player.field_71071_by.field_70462_a.get(i);
            if (stack.func_190926_b()) continue;
            if (stack.func_77973_b() != Items.field_151068_bn) continue;
            PotionType potion = PotionUtils.func_185191_c(stack);
            if (potion == type) {
                stack.func_190918_g(1);
                if (stack.func_190916_E() <= 0) {
                    player.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
                }
                player.field_71071_by.func_70296_d();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Sums the sizes of matching main-inventory stacks, so two stacks of 2 count as 4.
     */
    private int countItems(EntityPlayer player, Predicate<ItemStack> predicate) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && predicate.test(stack)) count += stack.func_190916_E();
        }
        return count;
    }
    
    /**
     * Once all three prefix keys exist, every call returns that same spot. Otherwise it picks a
     * point 1500 to 2500 blocks from the player at a random angle, using the hermit's random
     * source. It loads that chunk so the surface height can be read, then stores the surface
     * position under prefix plus X, Y and Z.
     */
    private BlockPos getOrCreateHint(EntityPlayer player, NBTTagCompound data, String prefix) {
        if (data.func_74764_b(prefix + "X") && data.func_74764_b(prefix + "Y") && data.func_74764_b(prefix + "Z")) {
            return new BlockPos(
                data.func_74762_e(prefix + "X"),
                data.func_74762_e(prefix + "Y"),
                data.func_74762_e(prefix + "Z"));
        }
        Random rand = this.func_70681_au();
        double angle = rand.nextDouble() * Math.PI * 2.0D;
        int distance = 1500 + rand.nextInt(1001);
        int baseX = player.func_180425_c().func_177958_n();
        int baseZ = player.func_180425_c().func_177952_p();
        int x = baseX + MathHelper.func_76128_c(Math.cos(angle) * distance);
        int z = baseZ + MathHelper.func_76128_c(Math.sin(angle) * distance);
        BlockPos target = new BlockPos(x, 0, z);
        player.field_70170_p.func_175726_f(target);
        BlockPos heightPos = player.field_70170_p.func_175645_m(target);
        data.func_74768_a(prefix + "X", heightPos.func_177958_n());
        data.func_74768_a(prefix + "Y", heightPos.func_177956_o());
        data.func_74768_a(prefix + "Z", heightPos.func_177952_p());
        return heightPos;
    }
    
    /**
     * Builds a written-book tag with a localized title, the hermit's display text as author, and
     * one page stored as serialized JSON of a translation component, so the coordinates stay
     * arguments of pageKey. A book that does not fit in the inventory is dropped at the player.
     */
    private void giveCoordinateBook(EntityPlayer player, String titleKey, String pageKey, BlockPos pos) {
        ItemStack book = new ItemStack(Items.field_151164_bB);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("title", I18n.func_74838_a(titleKey));
        tag.func_74778_a("author", this.func_145748_c_().func_150260_c());
        NBTTagList pages = new NBTTagList();
        ITextComponent page = new TextComponentTranslation(pageKey, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        pages.func_74742_a(new NBTTagString(ITextComponent.Serializer.func_150696_a(page)));
        tag.func_74782_a("pages", pages);
        book.func_77982_d(tag);
        if (!player.field_71071_by.func_70441_a(book)) {
            player.func_71019_a(book, false);
        }
    }
}
