/*
 * Handles a client's request to summon its companion, with all checks and spawning run on the
 * server thread. The request is refused if no beast is set, chakra is short, a matching companion
 * is already alive nearby, or one of the player's summon signs is still pending. Otherwise a sign
 * is placed at the player's position and success is decided up front. The sign is then spawned,
 * and chakra is consumed and experience awarded only if the world accepts that spawn.
 */
package com.telritra.sre.network.jutsu;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.entities.misc.EntitySummonSign;
import com.telritra.sre.entities.npc.SummonBeast;
import com.telritra.sre.stats.IOwnedSummon;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.StatExperienceService;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Клиент отправляет запрос на призыв компаньона.
 * Сервер создаёт EntitySummonSign, которая через ~3 сек выполняет призыв SummonBeast
 * в точке призыва.
 */
public class MessageSummonCompanion implements IMessage {

    /**
     * The request carries no payload; the player comes from the connection that sent it.
     */
    @Override public void toBytes(ByteBuf buf) {}
    @Override public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageSummonCompanion, IMessage> {

        /**
         * Both the duplicate-companion search and the pending-sign search use the player's
         * bounding box grown by this distance in every direction.
         */
        private static final double SEARCH_RADIUS = 64.0D;
        private static final int SUMMON_DELAY_TICKS = 60;

        @Override
        public IMessage onMessage(MessageSummonCompanion message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                IPlayerStats stats = PlayerStatsProvider.get(player);
                if (stats == null) return;

                SummonBeast beast = stats.getSummonBeast();
                if (beast == null) {
                    TextComponentTranslation warn = new TextComponentTranslation("message.summon.none", new Object[0]);
                    warn.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(warn);
                    return;
                }

                IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                int chakraCost = beast.getChakraCost();
                // A missing chakra capability is treated like insufficient chakra, so the request
                // is refused without consuming anything.
                if (chakra == null || chakra.getChakra() < chakraCost) {
                    TextComponentTranslation warn = new TextComponentTranslation("message.not_enough_chakra", new Object[0]);
                    warn.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(warn);
                    return;
                }

                ResourceLocation entityId = beast.getEntityId();
                AxisAlignedBB searchBox = player.func_174813_aQ().func_186662_g(SEARCH_RADIUS);
                java.util.List<? extends EntityLiving> existing = player.field_70170_p.func_72872_a(beast.getEntityClass(), searchBox);
                boolean alreadySummoned = false;
                for (EntityLiving entity : existing) {
                    // Entities already marked dead are ignored, so a dying companion does not
                    // block a new summon.
                    if (entity.field_70128_L) continue;
                    // A beast that is not owner-bound is unique per area: any live entity of its
                    // class within range counts as already summoned, whoever spawned it.
                    if (!beast.isOwnerBound()) {
                        alreadySummoned = true;
                        break;
                    }
                    // For owner-bound beasts, an entity of that class that cannot report an owner
                    // also blocks. Only summons owned by someone else are skipped.
                    if (!(entity instanceof IOwnedSummon)) {
                        alreadySummoned = true;
                        break;
                    }
                    UUID ownerId = ((IOwnedSummon) entity).getOwnerId();
                    if (ownerId != null && ownerId.equals(player.func_110124_au())) {
                        alreadySummoned = true;
                        break;
                    }
                }

                if (alreadySummoned) {
                    TextComponentTranslation warn = new TextComponentTranslation("message.summon.already_active", new Object[0]);
                    warn.func_150256_b().func_150238_a(TextFormatting.YELLOW);
                    player.func_145747_a(warn);
                    return;
                }

                java.util.List<EntitySummonSign> signs = player.field_70170_p.func_72872_a(EntitySummonSign.class, searchBox);
                boolean summonPending = false;
                for (EntitySummonSign sign : signs) {
                    // A sign still counting down for this player blocks a second request, so one
                    // cast cannot queue two companions.
                    if (sign.isSummonPendingFor(player.func_110124_au())) {
                        summonPending = true;
                        break;
                    }
                }

                if (summonPending) {
                    TextComponentTranslation warn = new TextComponentTranslation("message.summon.already_active", new Object[0]);
                    warn.func_150256_b().func_150238_a(TextFormatting.YELLOW);
                    player.func_145747_a(warn);
                    return;
                }

                EntitySummonSign sign = new EntitySummonSign(player.field_70170_p);
                sign.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);

                // Owner-bound beasts get the player's UUID; others are created without an owner.
                UUID ownerId = beast.isOwnerBound() ? player.func_110124_au() : null;
                int requiredKuchiyose = beast.getRequiredKuchiyose();
                // Reaching the required Kuchiyose level always succeeds and skips the random roll.
                // Below it, the roll uses getSummonChance, so the outcome is fixed now, before the
                // delay.
                boolean summonSuccess = stats.getKuchiyose() >= requiredKuchiyose
                        || player.func_70681_au().nextDouble() < getSummonChance(stats.getKuchiyose(), requiredKuchiyose);

                sign.prepareSummon(
                        entityId,
                        ownerId,
                    player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    player.field_70177_z, player.field_70125_A,
                    SUMMON_DELAY_TICKS, summonSuccess);

                // Costs and experience apply only when the sign actually joins the world. If the
                // spawn is rejected, the player loses nothing and gets no message.
                if (player.field_70170_p.func_72838_d(sign)) {
                    StatExperienceService.consumeChakraAndAwardExp(player, chakraCost);
                    if (summonSuccess) {
                        StatExperienceService.awardKuchiyoseExpFromSummon(player, chakraCost);
                    } else {
                        StatExperienceService.awardKuchiyoseExpFromFailedSummon(player, chakraCost);
                    }
                    TextComponentTranslation attempt = new TextComponentTranslation("message.summon.attempt", new Object[]{beast.getDisplayName()});
                    attempt.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE);
                    player.func_145747_a(attempt);
                }
            });
            return null;
        }

        /**
         * The chance is the ratio of current to required Kuchiyose, clamped to 0..1. For example,
         * 3 of 5 gives 0.6 and a negative level gives 0. A requirement of zero or less always
         * gives 1.0, which also avoids dividing by zero.
         */
        private double getSummonChance(int kuchiyose, int requiredKuchiyose) {
            if (requiredKuchiyose <= 0) {
                return 1.0D;
            }
            return Math.max(0.0D, Math.min(1.0D, (double) kuchiyose / (double) requiredKuchiyose));
        }
    }
}
