/*
 * Defines the base for owner-bound jutsu items. A right-click checks ownership, the required
 * element, mastery and chakra, then either runs the cast at once or queues it behind a chain of
 * hand seals. Queued casts live in a static per-player map. The server-side player tick drains
 * that map one seal per interval, then runs the stored action, which rechecks chakra, calls the
 * subclass's performJutsu and then onJutsuUsed. onJutsuUsed spends the discounted chakra, awards
 * experience, raises element or dojutsu mastery, syncs stats to the client and sets the cooldown,
 * while the ninjutsu stat shortens both cost and seal interval up to fixed caps.
 */
package com.telritra.sre.items.jutsu;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModSounds;
import com.telritra.sre.events.JutsuGameRuleHandler;
import com.telritra.sre.items.jutsu.taijutsu.ITaijutsuRequirement;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "sre")
public abstract class ItemJutsu extends Item {

    private static final String NBT_OWNER_UUID = "OwnerUUID";
    private static final String NBT_OWNER_NAME = "OwnerName";
    public static final String NBT_MANGEKYO_TYPE = "MangekyoType";

    /**
     * Keyed by player UUID and holding at most one queued cast per player, stored as the five-slot
     * array laid out in runAfterHandSeals. It is static and shared by every ItemJutsu subclass, so
     * one pending jutsu blocks all others for that player.
     */
    private static final Map<UUID, Object[]> PENDING_HAND_SEALS = new HashMap<>();
    /**
     * Per-player record of the last mastery-earning cast as {jutsu id, world time, repeat count},
     * read and replaced by applyMasteryAntiSpam and cleared on logout.
     */
    private static final Map<UUID, Object[]> MASTERY_CAST_STATE = new HashMap<>();
    /**
     * Progress points needed for one whole mastery point; leftover points carry over in the stats'
     * progress bucket between casts.
     */
    private static final int MASTERY_POINTS_PER_PERCENT = 100;
    /**
     * At 0.0008 per ninjutsu point the 0.20 cap is reached at 250 ninjutsu.
     */
    private static final double NINJUTSU_CHAKRA_DISCOUNT_PER_POINT = 0.0008D;
    private static final double NINJUTSU_CHAKRA_DISCOUNT_MAX = 0.20D;
    /**
     * At 0.0010 per ninjutsu point the 0.25 cap is also reached at 250 ninjutsu.
     */
    private static final double NINJUTSU_HAND_SEAL_SPEED_PER_POINT = 0.0010D;
    private static final double NINJUTSU_HAND_SEAL_SPEED_MAX = 0.25D;
    /**
     * Casts of the same jutsu no more than 200 ticks after the previous one count as repeats and
     * earn less mastery.
     */
    private static final int ANTI_SPAM_WINDOW_TICKS = 200;

    /**
     * -1 means not yet resolved; getHandSealsCount fills it lazily from the registry name on first
     * read, and setHandSealsCount overrides it with a value clamped to at least 0.
     */
    private int handSealsCount = -1;

    /**
     * Dojutsu family picked from the registry path prefix by resolveDojutsuType; it selects which
     * mastery stat gates the cast and which one grows.
     */
    private enum DojutsuType {
        NONE,
        BYAKUGAN,
        SHARINGAN,
        MANGEKYO
    }

    public ItemJutsu() {
        super();
        // Set stack size to 1
        this.func_77625_d(1);
        // Add all jutsu to the creative tab
        this.func_77637_a(ShinobiDevTab.getTab());
    }

    /**
     * Both sides run the same checks, but chat messages are sent only from the server. On the
     * client, runAfterHandSeals returns true without casting, so the client's result depends only
     * on its own view of the capabilities.
     */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Ruolo: gateway interazione tasto destro. Valida ownership, prerequisiti
        // (elemento/mastery), avvia hand seals e poi useJutsuAfterHandSeals.
        // Interacts with: ownership NBT, required element, chakra capability, hand seals.
        ItemStack stack = player.func_184586_b(hand);

        // Claims an unowned stack for the current player first, so the first right-click on a
        // fresh stack passes the ownership check below.
        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Check if player has required element
        if (!hasRequiredElement(player)) {
            if (!world.field_72995_K) {
                ITextComponent msg = new TextComponentTranslation(
                        "message.missing_element", String.valueOf(getRequiredElement())
                );
                player.func_145747_a(msg);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Check if player has enough chakra
        if (canUseJutsu(player)) {
            // FAIL here means runAfterHandSeals refused, for example because another cast is still
            // pending for this player; no arm swing happens then.
            if (!useJutsuAfterHandSeals(world, player)) {
                return new ActionResult<>(EnumActionResult.FAIL, stack);
            }
        } else if (!world.field_72995_K) {
            player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
        }

        player.func_184609_a(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    protected boolean canUseJutsu(EntityPlayer player) {
        // Ruolo: gate deterministico sul chakra effettivo richiesto.
        // Chiamati da: tasto destro e useJutsuAfterHandSeals prima di performJutsu.
        // Call input variables: IChakra di player
        // Return based on input variables: true se chakra >= costo finale post discount
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A player without the chakra capability can never cast. A base cost of 0 gives an
        // effective cost of 0, so only the chakra amount itself is compared.
        if (chakra != null) {
            return chakra.getChakra() >= getEffectiveChakraCost(player);
        }
        return false;
    }

    protected void onJutsuUsed(EntityPlayer player) {
        // Ruolo: applica costi/reward post-cast (chakra + exp + mastery) e cooldown.
        // Chiamati da: useJutsuAfterHandSeals dopo performJutsu.
        // Interacts with: StatExperienceService per coerenza progressi,
        // ability cooldown tracker, sync messaggi chat.
        int baseChakraCost = getChakraCost();
        // The base cost feeds the experience formulas, while the discounted cost is what is
        // actually consumed; for example, base 50 at ninjutsu 100 gives a 0.08 discount and spends
        // 46.
        int chakraCost = getEffectiveChakraCost(player);
        StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);

        ResourceLocation registryName = getRegistryName();
        // Falls back to the class name when the item has no registry name, so the experience
        // service always gets a non-null id.
        String jutsuId = registryName != null ? registryName.toString() : getClass().getName();
        StatExperienceService.awardNinjutsuExpFromSuccessfulCast(player, jutsuId, baseChakraCost, getHandSealsCount(), getRequiredMastery());
        // Only items that also implement ITaijutsuRequirement grant taijutsu experience, passing
        // their required taijutsu value.
        if (this instanceof ITaijutsuRequirement) {
            StatExperienceService.awardTaijutsuExpFromJutsu(
                    player,
                    jutsuId,
                    baseChakraCost,
                    ((ITaijutsuRequirement) this).getRequiredTaijutsu()
            );
        }

        // Mastery gains, the chat announcement and the cooldown are server-only; the chakra and
        // experience calls above are not guarded by side.
        if (!player.field_70170_p.field_72995_K) {
            increaseElementMastery(player);
            increaseDojutsuMastery(player);

            // Sends the translation key rather than translated text, colored by getChatColor, so
            // the receiving client renders the name in its own language.
            ITextComponent msg = new TextComponentTranslation(this.func_77658_a() + ".name");
            msg.func_150256_b().func_150238_a(getChatColor());
            player.func_145747_a(msg);

            // Set cooldown
            setJutsuCooldown(player, getCooldown());
        }
    }

    public String getJutsuName() {
        // Uses the common translation helper rather than the client-only I18n imported above, so
        // it does not need client classes.
        return net.minecraft.util.text.translation.I18n.func_74838_a(this.func_77658_a() + ".name");
    }

    protected TextFormatting getChatColor() {
        ResourceLocation registryName = this.getRegistryName();
        // Only registry paths starting with sharingan_ are red; mangekyo_ and byakugan_ items stay
        // white.
        if (registryName != null && registryName.func_110623_a() != null && registryName.func_110623_a().startsWith("sharingan_")) {
            return TextFormatting.RED;
        }
        return TextFormatting.WHITE;
    }

    /**
     * Subclasses override this. A cost of 0 or less makes the cast free and skips the ninjutsu
     * discount entirely.
     */
    protected int getChakraCost() {
        return 0;
    }

    /**
     * Cooldown in ticks; setJutsuCooldown ignores values of 0 or less.
     */
    protected int getCooldown() {
        return 0; // Default no cooldown
    }

    protected void setJutsuCooldown(EntityPlayer player, int cooldownTicks) {
        if (player == null || cooldownTicks <= 0) {
            return;
        }
        // When the jutsu-cooldown game rule disables cooldowns, no cooldown is recorded at all.
        if (JutsuGameRuleHandler.areJutsuCooldownsDisabled(player.field_70170_p)) {
            return;
        }
        // The player's cooldown tracker is keyed by the Item instance, so every stack of this
        // jutsu shares one cooldown.
        player.func_184811_cZ().func_185145_a(this, cooldownTicks);
    }

    /**
     * null means no element is needed; hasRequiredElement then passes, and mastery gating falls to
     * the dojutsu prefix check.
     */
    @Nullable
    protected Element getRequiredElement() {
        return null;
    }

    protected boolean hasRequiredElement(EntityPlayer player) {
        Element element = getRequiredElement();
        if (element == null) {
            return true; // No element required
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // A player without the stats capability fails the element check.
        return stats != null && stats.hasElement(element);
    }

    /**
     * Mastery needed to cast. It also sets the progress cap (requirement + 20, at most 100) and
     * adds requirement/10 to each cast's mastery points.
     */
    protected int getRequiredMastery() {
        return 0;
    }

    public ItemJutsu setHandSealsCount(int handSealsCount) {
        // Negative counts clamp to 0, which makes runAfterHandSeals run the action immediately.
        // Returns this so setup calls can be chained.
        this.handSealsCount = Math.max(0, handSealsCount);
        return this;
    }

    protected int getHandSealsCount() {
        if (this.handSealsCount < 0) {
            this.handSealsCount = resolveDefaultHandSealsCount();
        }
        return this.handSealsCount;
    }

    /**
     * Base ticks between seals; getEffectiveHandSealsIntervalTicks shortens it by the ninjutsu
     * speed bonus.
     */
    protected int getHandSealsIntervalTicks() {
        return 8;
    }

    protected int getEffectiveChakraCost(EntityPlayer player) {
        return getEffectiveChakraCost(player, getChakraCost());
    }

    /**
     * Negative base costs clamp to 0 and cost nothing. Otherwise the discounted cost is rounded
     * and kept at least 1. Example: base 40 at ninjutsu 300 gets the capped 0.20 discount and
     * costs round(32.0) = 32.
     */
    protected int getEffectiveChakraCost(EntityPlayer player, int baseCost) {
        int safeBaseCost = Math.max(0, baseCost);
        if (safeBaseCost <= 0) {
            return 0;
        }

        double discount = getNinjutsuChakraDiscount(player);
        int discounted = (int) Math.round(safeBaseCost * (1.0D - discount));
        return Math.max(1, discounted);
    }

    /**
     * A base interval below 1 is treated as 1, and the result never drops below 1. Example:
     * interval 8 at ninjutsu 100 gets a 0.10 bonus, giving round(7.2) = 7 ticks; at the 0.25 cap
     * it is round(6.0) = 6.
     */
    protected int getEffectiveHandSealsIntervalTicks(EntityPlayer player) {
        int baseInterval = Math.max(1, getHandSealsIntervalTicks());
        double speedBonus = getNinjutsuHandSealSpeedBonus(player);
        int effective = (int) Math.round(baseInterval * (1.0D - speedBonus));
        return Math.max(1, effective);
    }

    protected double getNinjutsuChakraDiscount(EntityPlayer player) {
        if (player == null) {
            return 0.0D;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return 0.0D;
        }

        // Negative ninjutsu counts as 0, so the discount always lies between 0 and 0.20; a missing
        // player or capability gives no discount.
        return Math.min(NINJUTSU_CHAKRA_DISCOUNT_MAX, Math.max(0, stats.getNinjutsu()) * NINJUTSU_CHAKRA_DISCOUNT_PER_POINT);
    }

    protected double getNinjutsuHandSealSpeedBonus(EntityPlayer player) {
        if (player == null) {
            return 0.0D;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return 0.0D;
        }

        // Example: ninjutsu 400 gives 0.40, which is capped to 0.25.
        return Math.min(NINJUTSU_HAND_SEAL_SPEED_MAX, Math.max(0, stats.getNinjutsu()) * NINJUTSU_HAND_SEAL_SPEED_PER_POINT);
    }

    /**
     * Client-only: it reads the local player from Minecraft, so only client tooltip code may call
     * it.
     */
    protected String getChakraCostTooltip(ItemStack stack, int baseCost) {
        int safeBaseCost = Math.max(0, baseCost);
        if (safeBaseCost <= 0) {
            return String.valueOf(0);
        }

        EntityPlayer localPlayer = Minecraft.func_71410_x().field_71439_g;
        // Only the owner sees the discount; other viewers, or a missing local player, see the
        // plain base cost. Example: base 50 at ninjutsu 100 shows "50 (-4)".
        if (localPlayer != null && isOwner(stack, localPlayer)) {
            int effectiveCost = getEffectiveChakraCost(localPlayer, safeBaseCost);
            int discount = Math.max(0, safeBaseCost - effectiveCost);
            if (discount <= 0) {
                return String.valueOf(safeBaseCost);
            }
            return safeBaseCost + " (-" + discount + ")";
        }

        return String.valueOf(safeBaseCost);
    }

    protected boolean useJutsuAfterHandSeals(World world, EntityPlayer player) {
        // Ruolo: wrapper standard che ritarda l'esecuzione effettiva al termine delle hand seals.
        // Interacts with: registry temporaneo PENDING_HAND_SEALS, pipeline performJutsu/onJutsuUsed.
        return runAfterHandSeals(world, player, () -> {
            // Chakra is checked again when the seals finish, because it may have been spent or
            // lost while they played; the seals are not refunded.
            if (!canUseJutsu(player)) {
                player.func_145747_a(new TextComponentTranslation("message.not_enough_chakra"));
                return;
            }
            // performJutsu runs before onJutsuUsed, so costs, mastery and cooldown apply only
            // after the effect has run.
            performJutsu(world, player);
            onJutsuUsed(player);
        });
    }

    /**
     * Returns true when the action ran or was queued, and false when the world is null or a cast
     * is already pending for this player.
     */
    protected boolean runAfterHandSeals(World world, EntityPlayer player, Runnable action) {
        if (world == null) {
            return false;
        }

        // The client reports success without running or queuing anything; only the server executes
        // the action.
        if (world.field_72995_K) {
            return true;
        }

        int seals = getHandSealsCount();
        // With no seals the action runs at once, inside the right-click call.
        if (seals <= 0) {
            action.run();
            return true;
        }

        UUID playerId = player.func_110124_au();
        // The pending entry is per player, not per jutsu, so a queued cast blocks every other
        // jutsu until it completes or the player dies or logs out.
        if (PENDING_HAND_SEALS.containsKey(playerId)) {
            return false;
        }

        int intervalTicks = getEffectiveHandSealsIntervalTicks(player);
        // {item, action, remaining seals, interval ticks, ticks until next seal}
        Object[] pending = new Object[]{
                this,
                action,
                seals - 1,
                intervalTicks,
                intervalTicks
        };
        // The first seal sounds now, so seals - 1 remain. Example: 3 seals at interval 8 sound at
        // ticks 0, 8 and 16, and the action runs at tick 24.
        PENDING_HAND_SEALS.put(playerId, pending);

        playSingleHandSeal(world, player);
        return true;
    }

    protected boolean hasPendingHandSeals(EntityPlayer player) {
        // Lets subclasses check whether this player has a queued cast from any jutsu.
        return player != null && PENDING_HAND_SEALS.containsKey(player.func_110124_au());
    }

    /**
     * Plays every seal sound in the same tick, unlike the spaced playback of runAfterHandSeals.
     */
    protected void playHandSeals(World world, EntityPlayer player) {
        // Ruolo: riproduce subito, lato server, tutti i suoni delle hand seals.
        // Interacts with: ModSounds.HAND_SEALS, Random del world.
        if (world == null || world.field_72995_K) {
            return;
        }

        int seals = getHandSealsCount();
        for (int i = 0; i < seals; i++) {
            playSingleHandSeal(world, player);
        }
    }

    private void playSingleHandSeal(World world, EntityPlayer player) {
        // Returns without sound when the hand-seal sound was never registered.
        if (ModSounds.HAND_SEALS == null) {
            return;
        }

        // A null player argument sends the sound to every nearby listener, including the caster;
        // the pitch varies randomly between 0.92 and 1.08.
        world.func_184148_a(
                null,
                player.field_70165_t,
                player.field_70163_u,
                player.field_70161_v,
                ModSounds.HAND_SEALS,
                SoundCategory.PLAYERS,
                0.45F,
                0.92F + world.field_73012_v.nextFloat() * 0.16F
        );
    }

    /**
     * Checks run in order: a taijutsu prefix gives 0 seals, then two exact names are matched, then
     * a trailing number in the path is used, and otherwise the count is 1. Example: a path like
     * some_jutsu_4 yields 4 seals.
     */
    private int resolveDefaultHandSealsCount() {
        ResourceLocation registryName = getRegistryName();
        if (registryName == null) {
            return 1;
        }

        String path = registryName.func_110623_a();
        if (path.startsWith("taijutsu")) {
            return 0;
        }

        if ("clone_jutsu".equals(path)) {
            return 1;
        }
        if ("shadow_clone_jutsu".equals(path)) {
            return 2;
        }

        int parsed = parseTrailingInteger(path);
        if (parsed >= 0) {
            return parsed;
        }

        return 1;
    }

    private int parseTrailingInteger(String value) {
        if (value == null || value.isEmpty()) {
            return -1;
        }

        // Scans backward over trailing digits. Example: "abc12" stops at index 2 and parses "12".
        // It returns -1 for an empty string or one not ending in a digit; a digit run too large
        // for an int makes parseInt throw, which also yields -1.
        int index = value.length() - 1;
        while (index >= 0 && Character.isDigit(value.charAt(index))) {
            index--;
        }

        if (index == value.length() - 1) {
            return -1;
        }

        try {
            return Integer.parseInt(value.substring(index + 1));
        } catch (NumberFormatException ignored) {
            return -1;
        }
    }

    /**
     * Flat dojutsu mastery gain per cast; a value of 0 or less turns off dojutsu mastery growth.
     */
    protected int getMasteryIncrease() {
        return 1;
    }

    protected int getMasteryProgressPoints(EntityPlayer player) {
        // Integer division truncates each term. Example: cost 40, required mastery 30 and 3 seals
        // give 8 + 10 + 3 + 6 = 27 points before the anti-spam scaling.
        int points = 8;
        points += Math.max(0, getChakraCost()) / 4;
        points += Math.max(0, getRequiredMastery()) / 10;
        points += Math.max(0, getHandSealsCount()) * 2;
        return applyMasteryAntiSpam(player, Math.max(1, points));
    }

    private int applyMasteryAntiSpam(EntityPlayer player, int basePoints) {
        // Client calls, or a missing world, skip tracking and return the full points.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return basePoints;
        }

        UUID playerId = player.func_110124_au();
        Object[] state = MASTERY_CAST_STATE.get(playerId);

        String jutsuId = getRegistryName() != null ? getRegistryName().toString() : getClass().getName();
        long now = player.field_70170_p.func_82737_E();
        int repeatCount = 0;

        // A cast is a repeat only if it is the same jutsu id within 200 ticks of the previous
        // recorded cast; any other cast resets the count to 0.
        if (state != null && jutsuId.equals(state[0]) && now - (long) state[1] <= ANTI_SPAM_WINDOW_TICKS) {
            repeatCount = (int) state[2] + 1;
        }

        // The timestamp is refreshed on every cast, so casting the same jutsu at least every 200
        // ticks keeps the reduced rate going.
        MASTERY_CAST_STATE.put(playerId, new Object[]{jutsuId, now, repeatCount});

        double multiplier;
        // Example: 27 base points give 27 on a fresh cast, then 16 (27×0.60 = 16.2), then 9
        // (9.45), then 5 (5.4) from the fourth repeat on; the result is never below 1.
        if (repeatCount <= 0) {
            multiplier = 1.0D;
        } else if (repeatCount == 1) {
            multiplier = 0.60D;
        } else if (repeatCount == 2) {
            multiplier = 0.35D;
        } else {
            multiplier = 0.20D;
        }

        return Math.max(1, (int) Math.round((double) basePoints * multiplier));
    }

    protected int getMasteryProgressCap() {
        // Mastery can grow 20 past the requirement; for example, a requirement of 30 caps at 50,
        // and a requirement of 90 caps at 100.
        return Math.min(100, getRequiredMastery() + 20);
    }

    protected boolean hasRequiredMastery(EntityPlayer player) {
        Element element = getRequiredElement();
        DojutsuType dojutsuType = resolveDojutsuType();
        // Items with neither an element nor a dojutsu prefix have no mastery gate.
        if (element == null && dojutsuType == DojutsuType.NONE) {
            return true;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return false;
        }

        // The element takes precedence: an item with both an element and a dojutsu prefix is gated
        // only on element mastery.
        if (element != null) {
            return stats.getElementMastery(element) >= getRequiredMastery();
        }

        switch (dojutsuType) {
            case BYAKUGAN:
                return stats.getByakuganMastery() >= getRequiredMastery();
            case SHARINGAN:
                return stats.getSharinganMastery() >= getRequiredMastery();
            case MANGEKYO:
                return stats.getMangekyoMastery() >= getRequiredMastery();
            default:
                return true;
        }
    }

    protected void sendMissingMasteryMessage(EntityPlayer player) {
        Element element = getRequiredElement();
        // Element names are inserted as their enum string, and dojutsu names as a nested
        // translation that the client resolves.
        Object masteryTarget = element != null ? String.valueOf(element) : new TextComponentTranslation(getDojutsuNameKey(resolveDojutsuType()));

        ITextComponent msg = new TextComponentTranslation(
                "message.missing_mastery", String.valueOf(getRequiredMastery()), masteryTarget
        );
        player.func_145747_a(msg);
    }

    private String getDojutsuNameKey(DojutsuType dojutsuType) {
        switch (dojutsuType) {
            case BYAKUGAN:
                return "effect.sre.byakugan";
            case SHARINGAN:
                return "effect.sre.sharingan";
            case MANGEKYO:
                return "effect.sre.mangekyo_sharingan";
            default:
                return "gui.stats.doujutsu";
        }
    }

    protected void increaseElementMastery(EntityPlayer player) {
        // Ruolo: incrementa mastery elemento associato allo jutsu in modo progressivo.
        // Interacts with: IPlayerStats element map (mastery + progress buckets),
        // MessageSyncStats per propagazione client.
        Element element = getRequiredElement();
        if (element == null) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats != null) {
            int current = stats.getElementMastery(element);
            int maxForJutsu = getMasteryProgressCap();
            // At or above the cap, leftover progress is cleared and mastery stays as it is.
            if (current >= maxForJutsu) {
                stats.setElementMasteryProgress(element, 0);
                return;
            }

            // getMasteryProgressPoints also updates the anti-spam record, so each cast must call
            // it exactly once.
            int progressPoints = stats.getElementMasteryProgress(element) + getMasteryProgressPoints(player);
            int updatedMastery = current;

            // Converts every 100 points into one mastery point until the cap. Example: stored
            // progress 80 plus 27 new points makes 107, giving +1 mastery and 7 left over.
            while (progressPoints >= MASTERY_POINTS_PER_PERCENT && updatedMastery < maxForJutsu) {
                progressPoints -= MASTERY_POINTS_PER_PERCENT;
                updatedMastery++;
            }

            // Reaching the cap discards any remainder, matching the cleared state of the early
            // return above.
            if (updatedMastery >= maxForJutsu) {
                progressPoints = 0;
            }

            // Progress is stored even when mastery does not change, but the stats are synced to
            // the client only when mastery itself changes.
            stats.setElementMasteryProgress(element, progressPoints);

            if (updatedMastery != current) {
                stats.setElementMastery(element, updatedMastery);
                if (player instanceof EntityPlayerMP) {
                    ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
                }
            }
        }
    }

    /**
     * The subclass's effect. On the path in this class it runs on the server only after the seals
     * finish and chakra is rechecked, and before costs are applied.
     */
    protected abstract void performJutsu(World world, EntityPlayer player);

    @Override
    public void func_77663_a(ItemStack stack, World worldIn, Entity entityIn, int itemSlot, boolean isSelected) {
        super.func_77663_a(stack, worldIn, entityIn, itemSlot, isSelected);
        if (!worldIn.field_72995_K && entityIn instanceof EntityPlayer) {
            // Claims an unowned stack as soon as it sits in a player's inventory on the server,
            // and refreshes the mangekyo tag for its owner on every inventory tick.
            ensureOwner(stack, (EntityPlayer) entityIn);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        // Unowned stacks show "-" as the owner.
        String owner = getOwnerName(stack);
        tooltip.add(I18n.func_135052_a("tooltip.owner", owner));

        int handSeals = getHandSealsCount();
        if (handSeals > 0) {
            tooltip.add(I18n.func_135052_a("tooltip.hand_seals", String.valueOf(handSeals)));
        }
    }

    protected void increaseDojutsuMastery(EntityPlayer player) {
        if (player == null || player.field_70170_p.field_72995_K) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        if (stats == null) {
            return;
        }

        // Dojutsu mastery rises by a flat amount per cast, unlike the point buckets of element
        // mastery, and is not reduced by the anti-spam scaling.
        int increase = Math.max(0, getMasteryIncrease());
        if (increase == 0) {
            return;
        }

        DojutsuType dojutsuType = resolveDojutsuType();
        if (dojutsuType == DojutsuType.NONE) {
            return;
        }

        int maxForJutsu = getMasteryProgressCap();
        int current = getDojutsuMastery(stats, dojutsuType);
        if (current >= maxForJutsu) {
            return;
        }

        // Example: current 48, cap 50 and an increase of 5 give 50.
        int updated = Math.min(maxForJutsu, current + increase);
        if (updated == current) {
            return;
        }
        setDojutsuMastery(stats, dojutsuType, updated);

        if (player instanceof EntityPlayerMP) {
            ModNetwork.sendTo(new MessageSyncStats(stats), (EntityPlayerMP) player);
        }
    }

    private DojutsuType resolveDojutsuType() {
        ResourceLocation registryName = getRegistryName();
        if (registryName == null) {
            return DojutsuType.NONE;
        }

        String path = registryName.func_110623_a();
        if (path == null) {
            return DojutsuType.NONE;
        }

        // Only these three prefixes map to a dojutsu; every other path, including element and
        // taijutsu jutsu, gives NONE.
        if (path.startsWith("byakugan_")) {
            return DojutsuType.BYAKUGAN;
        }
        if (path.startsWith("mangekyo_")) {
            return DojutsuType.MANGEKYO;
        }
        if (path.startsWith("sharingan_")) {
            return DojutsuType.SHARINGAN;
        }
        return DojutsuType.NONE;
    }

    private int getDojutsuMastery(IPlayerStats stats, DojutsuType dojutsuType) {
        switch (dojutsuType) {
            case BYAKUGAN:
                return stats.getByakuganMastery();
            case SHARINGAN:
                return stats.getSharinganMastery();
            case MANGEKYO:
                return stats.getMangekyoMastery();
            default:
                return 0;
        }
    }

    private void setDojutsuMastery(IPlayerStats stats, DojutsuType dojutsuType, int value) {
        switch (dojutsuType) {
            case BYAKUGAN:
                if (stats.getByakuganMastery() != value) {
                    stats.setByakuganMastery(value);
                }
                break;
            case SHARINGAN:
                if (stats.getSharinganMastery() != value) {
                    stats.setSharinganMastery(value);
                }
                break;
            case MANGEKYO:
                if (stats.getMangekyoMastery() != value) {
                    stats.setMangekyoMastery(value);
                }
                break;
            default:
                break;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Ruolo: scheduler hand seals per completare cast posticipati.
        // Agisce solo lato server, nella fase END del player tick.
        // Interacts with: PENDING_HAND_SEALS, azione performJutsu/onJutsuUsed dell'item originale.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
            return;
        }

        UUID playerId = event.player.func_110124_au();
        Object[] pending = PENDING_HAND_SEALS.get(playerId);
        if (pending == null) {
            return;
        }

        // A player who is no longer alive loses the queued cast without its action running.
        if (!event.player.func_70089_S()) {
            PENDING_HAND_SEALS.remove(playerId);
            return;
        }

        // Slot 4 counts down once per tick. When it reaches 0, either another seal plays and the
        // countdown restarts from slot 3, or the action runs.
        int ticksUntilNextSeal = (int) pending[4] - 1;
        pending[4] = ticksUntilNextSeal;
        if (ticksUntilNextSeal > 0) {
            return;
        }

        int remainingSeals = (int) pending[2];
        if (remainingSeals > 0) {
            ItemJutsu jutsu = (ItemJutsu) pending[0];
            jutsu.playSingleHandSeal(event.player.field_70170_p, event.player);
            pending[2] = remainingSeals - 1;
            pending[4] = pending[3];
            return;
        }

        // The entry is removed before the action runs, so the action, or a later right-click, can
        // queue a new cast for this player.
        PENDING_HAND_SEALS.remove(playerId);
        Runnable action = (Runnable) pending[1];
        action.run();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Ruolo: cleanup sicurezza stato temporaneo jutsu quando player esce dal mondo.
        // Interacts with: map statiche hand seals e anti-spam mastery.
        PENDING_HAND_SEALS.remove(event.player.func_110124_au());
        // Clearing the anti-spam record means a player who logs back in casts at full mastery
        // rate.
        MASTERY_CAST_STATE.remove(event.player.func_110124_au());
    }

    protected boolean isOwner(ItemStack stack, EntityPlayer player) {
        // Ruolo: verifica proprietario item NBT.
        // Call input variables: ItemStack stack, EntityPlayer player
        if (!stack.func_77942_o()) {
            return false;
        }

        NBTTagCompound tag = stack.func_77978_p();
        // Stacks with no tag or no owner UUID belong to nobody, so isOwner is false for every
        // player.
        if (!tag.func_186855_b(NBT_OWNER_UUID)) {
            return false;
        }

        UUID uuid = tag.func_186857_a(NBT_OWNER_UUID);
        return uuid.equals(player.func_110124_au());
    }

    /**
     * Fills in the owner fields only when they are absent; an existing owner is never replaced.
     */
    protected void ensureOwner(ItemStack stack, EntityPlayer player) {
        if (!stack.func_77942_o()) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_186854_a(NBT_OWNER_UUID, player.func_110124_au());
            tag.func_74778_a(NBT_OWNER_NAME, player.func_70005_c_());
            stack.func_77982_d(tag);
            // On a fresh tag the caller has just become the owner, so the mangekyo tag is written
            // directly.
            updateMangekyoTypeTag(stack, player);
            return;
        }

        NBTTagCompound tag = stack.func_77978_p();
        if (!tag.func_186855_b(NBT_OWNER_UUID)) {
            tag.func_186854_a(NBT_OWNER_UUID, player.func_110124_au());
            tag.func_74778_a(NBT_OWNER_NAME, player.func_70005_c_());
        }

        // The mangekyo tag follows only the owner's current type; other players holding the stack
        // never change it.
        if (isOwner(stack, player)) {
            updateMangekyoTypeTag(stack, player);
        }
    }

    private void updateMangekyoTypeTag(ItemStack stack, EntityPlayer player) {
        if (stack == null || player == null || !isMangekyoJutsuItem()) {
            return;
        }

        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            return;
        }

        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
        // Without the stats capability, the tag falls back to a fixed default enum constant.
        MangekyoType type = stats != null ? stats.getMangekyoType() : MangekyoType.SASUKE;
        tag.func_74778_a(NBT_MANGEKYO_TYPE, type.name());
    }

    private boolean isMangekyoJutsuItem() {
        ResourceLocation registryName = getRegistryName();
        return registryName != null
                && registryName.func_110623_a() != null
                && registryName.func_110623_a().startsWith("mangekyo_");
    }

    protected String getOwnerName(ItemStack stack) {
        if (stack.func_77942_o() && stack.func_77978_p().func_74764_b(NBT_OWNER_NAME)) {
            return stack.func_77978_p().func_74779_i(NBT_OWNER_NAME);
        }
        return "-";
    }
}
