/*
 * Implements a timed crystal armor jutsu item. Using it runs a chain of checks (cooldown, pending
 * seals, armor already active, owner, kekkei genkai, mastery, chakra) and then hands
 * activateCrystalArmor to runAfterHandSeals. The remaining armor time is an integer in the
 * player's entity data under NBT_TICKS, and every static handler reads and writes it there. Static
 * event handlers count it down each tick, grant an attack damage modifier while it lasts, scale or
 * break the armor on incoming hits, and end it on logout. The server pushes the tick count to the
 * player and to trackers with MessageCrystalArmorSync, and the client counts down locally between
 * syncs.
 */
package com.telritra.sre.items.jutsu.kekkeigenkai.crystalrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.jutsu.MessageCrystalArmorSync;
import com.telritra.sre.stats.StatExperienceService;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.resources.I18n;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = "sre")
public class ItemCrystalJutsu4 extends ItemCrystalJutsuBase {

    private static final String NBT_TICKS = "crystalArmorTicks";

    private static final int CHAKRA_COST = 250;
    /**
     * 300 seconds at 20 ticks per second, so 6000 ticks.
     */
    private static final int COOLDOWN_TICKS = 20 * 300;
    /**
     * 30 seconds, so 600 ticks of armor per cast.
     */
    private static final int DURATION_TICKS = 20 * 30;
    /**
     * Hits below the break threshold keep 68% of their damage: an 8-damage hit becomes 5.44.
     */
    private static final float DAMAGE_REDUCTION_MULTIPLIER = 0.68f;
    // If active and hit by 5 full hearts (10 damage) or more, break armor.
    private static final float STRONG_HIT_BREAK_THRESHOLD = 10.0f; // damage points (10 = 5 hearts)

    /**
     * A fixed UUID lets applyAttackBonus detect an existing modifier and lets removeAttackBonus
     * remove exactly this one.
     */
    private static final UUID ATTACK_BONUS_UUID = UUID.fromString("b6de2ad0-b5e8-44cc-a19c-85d91f21f9a7");
    private static final double ATTACK_BONUS = 3.0D;

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // Refuses while on cooldown, while hand seals are pending, or while armor is still
        // running, so a second cast can neither stack nor refresh the duration.
        if (player.func_184811_cZ().func_185141_a(this) || hasPendingHandSeals(player) || isArmorActive(player)) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        ensureOwner(stack, player);
        if (!isOwner(stack, player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("tooltip.owner", getOwnerName(stack)));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredKekkei(player)) {
            if (!world.field_72995_K) {
                player.func_145747_a(new TextComponentTranslation("message.missing_kekkei", new TextComponentTranslation("kekkei.crystal")));
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasRequiredMastery(player)) {
            if (!world.field_72995_K) {
                sendMissingMasteryMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            if (!world.field_72995_K) {
                sendNotEnoughChakraMessage(player);
            }
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }

        // Chakra is only checked here, not spent; spending happens in activateCrystalArmor. A
        // false return from runAfterHandSeals turns the use into FAIL.
        if (!runAfterHandSeals(world, player, () -> activateCrystalArmor(world, player))) {
            return new ActionResult<>(EnumActionResult.FAIL, stack);
        }
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    private void activateCrystalArmor(World world, EntityPlayer player) {
        // Rechecks when the callback runs: it does nothing where field_72995_K is true or if armor
        // has become active. It checks chakra again so the cost is only taken while the player can
        // still afford it.
        if (world.field_72995_K || isArmorActive(player)) return;

        if (!hasEnoughChakra(player, CHAKRA_COST)) {
            sendNotEnoughChakraMessage(player);
            return;
        }

        // Chakra is spent and mastery raised before the timer starts. Ticks are stored first and
        // then synced, so the client receives the full 600.
        StatExperienceService.consumeChakraAndAwardExp(player, CHAKRA_COST);
        increaseElementMastery(player);

        TextComponentString msg = new TextComponentString(getJutsuName());
        msg.func_150256_b().func_150238_a(getChatColor());
        player.func_145747_a(msg);

        setJutsuCooldown(player, COOLDOWN_TICKS);
        setArmorTicks(player, DURATION_TICKS);
        syncArmorTicks(player);
        spawnArmorParticles(player.field_70170_p, player, 30);
    }

    private static boolean hasEnoughChakra(EntityPlayer player, int required) {
        IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
        // A player without the chakra capability counts as having none.
        return chakra != null && chakra.getChakra() >= required;
    }

    private static void sendNotEnoughChakraMessage(EntityPlayer player) {
        TextComponentTranslation msg = new TextComponentTranslation("message.not_enough_chakra");
        msg.func_150256_b().func_150238_a(TextFormatting.RED);
        player.func_145747_a(msg);
    }

    private static boolean isArmorActive(EntityPlayer player) {
        return player != null && getArmorTicks(player) > 0;
    }

    private static int getArmorTicks(EntityPlayer player) {
        if (player == null) return 0;
        // Negative stored values read as 0, so isArmorActive only needs to test for more than
        // zero.
        return Math.max(0, player.getEntityData().func_74762_e(NBT_TICKS));
    }

    private static void setArmorTicks(EntityPlayer player, int ticks) {
        if (player == null) return;
        player.getEntityData().func_74768_a(NBT_TICKS, Math.max(0, ticks));
    }

    private static void syncArmorTicks(EntityPlayer player) {
        if (!(player instanceof EntityPlayerMP)) return;
        // The message carries the player's entity id and the current remaining ticks.
        MessageCrystalArmorSync message = new MessageCrystalArmorSync(player.func_145782_y(), getArmorTicks(player));
        // Send to the player themselves,
        ModNetwork.sendTo(message, (EntityPlayerMP) player);
        // Also notify anyone currently tracking the player.
        ModNetwork.INSTANCE.sendToAllTracking(message, player);
    }

    /**
     * Scatters count particles within plus or minus 0.85 of the player's width around its
     * position, and vertically from the feet up to 1.3 times its height. Does nothing unless the
     * world is a WorldServer.
     */
    private static void spawnArmorParticles(World world, EntityPlayer player, int count) {
        if (!(world instanceof WorldServer) || player == null) return;
        WorldServer ws = (WorldServer) world;
        for (int i = 0; i < count; i++) {
            double px = player.field_70165_t + (world.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.7D;
            double py = player.field_70163_u + world.field_73012_v.nextDouble() * player.field_70131_O * 1.3D;
            double pz = player.field_70161_v + (world.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.7D;
            // With a count of 0 the offsets act as the particle's RGB tint (pink).
            ws.func_175739_a(EnumParticleTypes.REDSTONE, px, py, pz, 0, 1.0D, 0.52D, 0.86D, 1.0D);
        }
    }

    private static void applyAttackBonus(EntityPlayer player) {
        IAttributeInstance attribute = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attribute == null) return;

        // Adds the modifier only when it is absent, so the per-tick call from onPlayerTick never
        // stacks bonuses.
        AttributeModifier existing = attribute.func_111127_a(ATTACK_BONUS_UUID);
        if (existing == null) {
            attribute.func_111121_a(new AttributeModifier(
                    ATTACK_BONUS_UUID,
                    "CrystalArmorAttackBonus",
                    ATTACK_BONUS,
                    0 // ADD_VALUE
            ));
        }
    }

    private static void removeAttackBonus(EntityPlayer player) {
        IAttributeInstance attribute = player.func_110148_a(SharedMonsterAttributes.field_111264_e);
        if (attribute == null) return;

        AttributeModifier existing = attribute.func_111127_a(ATTACK_BONUS_UUID);
        if (existing != null) {
            attribute.func_111124_b(existing);
        }
    }

    /**
     * Ticks and the modifier are cleared on whichever side this runs. Sync and particles only
     * follow where field_72995_K is false, and the red message appears only for a strong hit.
     */
    private static void breakArmor(EntityPlayer player, boolean byStrongHit) {
        setArmorTicks(player, 0);
        removeAttackBonus(player);

        if (!player.field_70170_p.field_72995_K) {
            syncArmorTicks(player);
            spawnArmorParticles(player.field_70170_p, player, 26);
            if (byStrongHit) {
                TextComponentTranslation msg = new TextComponentTranslation("message.crystal_armor_broken");
                msg.func_150256_b().func_150238_a(TextFormatting.RED);
                player.func_145747_a(msg);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        int ticks = getArmorTicks(player);
        // With no time left, the modifier is removed every tick. This also clears the bonus that
        // remains for one tick after the client's local countdown reaches zero.
        if (ticks <= 0) {
            removeAttackBonus(player);
            return;
        }

        if (!player.field_70170_p.field_72995_K) {
            // At 1 tick left this stores 0 and calls breakArmor, which returns before the bonus is
            // reapplied. At 600 left it stores 599.
            setArmorTicks(player, ticks - 1);
            if (ticks - 1 <= 0) {
                breakArmor(player, false);
                return;
            }
            // Syncing every 40 ticks of the player's age corrects drift in the client's local
            // countdown; particles every 12 ticks keep the armor visible.
            if (player.field_70173_aa % 40 == 0) {
                syncArmorTicks(player);
            }
            if (player.field_70173_aa % 12 == 0) {
                spawnArmorParticles(player.field_70170_p, player, 4);
            }
        } else {
            // Count the ticks down on the client side as well.
            setArmorTicks(player, ticks - 1);
        }

        // Reached on both sides while time remains.
        applyAttackBonus(player);
    }

    /**
     * HIGHEST priority runs this before lower-priority hurt listeners, so they see the reduced
     * amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K || !isArmorActive(player)) return;

        float incoming = event.getAmount();
        // A hit of 10 or more breaks the armor and lands unreduced, so 12 damage stays 12. A 9.9
        // hit becomes about 6.73.
        if (incoming >= STRONG_HIT_BREAK_THRESHOLD) {
            breakArmor(player, true);
            return;
        }

        // Reduce only this incoming hit by 32%.
        event.setAmount(incoming * DAMAGE_REDUCTION_MULTIPLIER);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player == null) return;
        // Logging out ends the armor and strips the attack bonus.
        breakArmor(event.player, false);
    }

    @SubscribeEvent
    public static void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        // sendToAllTracking in syncArmorTicks only reaches players already tracking. A player who
        // starts tracking receives the current ticks here, and only while the armor is active.
        if (!(event.getEntityPlayer() instanceof EntityPlayerMP) || !(event.getTarget() instanceof EntityPlayer)) return;
        EntityPlayer target = (EntityPlayer) event.getTarget();
        int ticks = getArmorTicks(target);
        if (ticks > 0) {
            ModNetwork.sendTo(new MessageCrystalArmorSync(target.func_145782_y(), ticks), (EntityPlayerMP) event.getEntityPlayer());
        }
    }

    @Override
    protected int getTier() {
        return 4;
    }

    @Override
    protected int getChakraCost() {
        return CHAKRA_COST;
    }

    @Override
    protected int getCooldown() {
        return COOLDOWN_TICKS;
    }

    @Override
    protected void performJutsu(World world, EntityPlayer player) {
        // The armor is activated by activateCrystalArmor after the hand seals.
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<String> tooltip, ITooltipFlag flagIn) {
        super.func_77624_a(stack, worldIn, tooltip, flagIn);
        tooltip.add(I18n.func_135052_a("item.crystal_jutsu_4.desc1"));
        tooltip.add(I18n.func_135052_a("tooltip.chakra_cost", getChakraCostTooltip(stack, CHAKRA_COST)));
    }
}
