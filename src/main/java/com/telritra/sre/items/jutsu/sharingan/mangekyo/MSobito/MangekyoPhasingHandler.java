/*
 * Lets a player pass through others while the phasing state kept by ItemMangekyoPhasing is on. The
 * player is moved into a scoreboard team whose collision rule is never, their entity push is
 * cancelled, and melee, attacks and damage to or from them are cancelled. The living-update and
 * player-tick handlers both reapply this each tick and end phasing when the player dies or
 * Mangekyo is off; the player tick also ends it once the player stops using the phasing item.
 * Ending phasing puts the player back in the team they had before, which is remembered in entity
 * NBT between the two steps.
 */
package com.telritra.sre.items.jutsu.sharingan.mangekyo.MSobito;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.scoreboard.Team;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MangekyoPhasingHandler {
    private static final String PHASING_NO_COLLISION_TEAM = "sre_m_phase_nc";
    private static final String NBT_PREV_TEAM = "mangekyoPhasingPrevTeam";
    /**
     * Marks that this handler moved the player into the phase team; while it is set, NBT_PREV_TEAM
     * holds the team to return to, or is absent if there was none.
     */
    private static final String NBT_HAS_TEMP_TEAM = "mangekyoPhasingHasTempTeam";

    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (!ItemMangekyoPhasing.isPhasingActive(player)) return;

        // This handler does not check item use; that check is made only in the player tick.
        if (!player.func_70089_S() || !ItemMangekyoPhasing.isMangekyoActive(player)) {
            ItemMangekyoPhasing.stopPhasing(player);
            disablePhasingMovement(player);
            return;
        }

        applyPhasingEntityCollision(player);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        // Players who are not phasing pass through disablePhasingMovement every tick; for a player
        // never moved to the phase team, the team step only clears the two NBT keys and deletes
        // the phase team if it is empty.
        if (!ItemMangekyoPhasing.isPhasingActive(player)) {
            disablePhasingMovement(player);
            return;
        }

        if (!player.func_70089_S() || !isActivelyUsingPhasingItem(player) || !ItemMangekyoPhasing.isMangekyoActive(player)) {
            ItemMangekyoPhasing.stopPhasing(player);
            disablePhasingMovement(player);
            return;
        }

        applyPhasingEntityCollision(player);
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        EntityPlayer attacker = event.getEntityPlayer();
        // Melee is cancelled both ways: a phasing player cannot hit, and a phasing player cannot
        // be hit.
        if (ItemMangekyoPhasing.isPhasingActive(attacker)) {
            event.setCanceled(true);
            return;
        }
        if (event.getTarget() instanceof EntityPlayer
                && ItemMangekyoPhasing.isPhasingActive((EntityPlayer) event.getTarget())) {
            event.setCanceled(true);
        }
    }

    /**
     * Runs at highest priority so the cancel happens before normal-priority listeners. The source
     * is the true source, so indirect damage from a phasing player, such as from projectiles, is
     * cancelled too.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayer
                && ItemMangekyoPhasing.isPhasingActive((EntityPlayer) event.getEntityLiving())) {
            event.setCanceled(true);
            return;
        }
        Entity source = event.getSource().func_76346_g();
        if (source instanceof EntityPlayer && ItemMangekyoPhasing.isPhasingActive((EntityPlayer) source)) {
            event.setCanceled(true);
        }
    }

    /**
     * Repeats the same two checks at the hurt stage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntityLiving() instanceof EntityPlayer
                && ItemMangekyoPhasing.isPhasingActive((EntityPlayer) event.getEntityLiving())) {
            event.setCanceled(true);
            return;
        }
        Entity source = event.getSource().func_76346_g();
        if (source instanceof EntityPlayer && ItemMangekyoPhasing.isPhasingActive((EntityPlayer) source)) {
            event.setCanceled(true);
        }
    }

    private boolean isActivelyUsingPhasingItem(EntityPlayer player) {
        // True only while a hand is in use and the stack being used holds an ItemMangekyoPhasing.
        if (player == null || !player.func_184587_cr()) return false;
        ItemStack active = player.func_184607_cu();
        return !active.func_190926_b() && active.func_77973_b() instanceof ItemMangekyoPhasing;
    }

    private void disablePhasingMovement(EntityPlayer player) {
        // Spectators keep their no-clip state; it is forced off for everyone else.
        if (!player.func_175149_v()) {
            player.field_70145_X = false;
        }
        // A value of 0 restores normal pushing from entity collisions; applyPhasingEntityCollision
        // sets 1, which cancels those pushes.
        player.field_70144_Y = 0.0F;
        restoreTeamAfterPhasing(player);
    }

    private void applyPhasingEntityCollision(EntityPlayer player) {
        if (!player.func_175149_v()) {
            player.field_70145_X = false;
        }
        player.field_70144_Y = 1.0F;
        ensureNoCollisionTeam(player);
    }

    private void ensureNoCollisionTeam(EntityPlayer player) {
        // Scoreboard changes are made on the server only.
        if (player.field_70170_p.field_72995_K) return;
        Scoreboard scoreboard = player.func_96123_co();
        if (scoreboard == null) return;

        String playerName = player.func_70005_c_();
        ScorePlayerTeam currentTeam = scoreboard.func_96509_i(playerName);
        // If the player is already in the phase team, only its collision rule is set again.
        if (currentTeam != null && PHASING_NO_COLLISION_TEAM.equals(currentTeam.func_96661_b())) {
            ensureTeamRule(scoreboard);
            return;
        }

        // The previous team is saved only on the first move, so a later call cannot overwrite it
        // before the restore clears the flag.
        if (!player.getEntityData().func_74767_n(NBT_HAS_TEMP_TEAM)) {
            if (currentTeam != null) {
                player.getEntityData().func_74778_a(NBT_PREV_TEAM, currentTeam.func_96661_b());
            } else {
                player.getEntityData().func_82580_o(NBT_PREV_TEAM);
            }
            player.getEntityData().func_74757_a(NBT_HAS_TEMP_TEAM, true);
        }

        // The old team is left first, since a scoreboard player belongs to one team at a time.
        if (currentTeam != null) {
            scoreboard.func_96512_b(playerName, currentTeam);
        }
        ScorePlayerTeam phaseTeam = ensureTeamRule(scoreboard);
        scoreboard.func_151392_a(playerName, phaseTeam.func_96661_b());
    }

    /**
     * Gets or creates the phase team and sets its collision rule to never on every call.
     */
    private ScorePlayerTeam ensureTeamRule(Scoreboard scoreboard) {
        ScorePlayerTeam phaseTeam = scoreboard.func_96508_e(PHASING_NO_COLLISION_TEAM);
        if (phaseTeam == null) {
            phaseTeam = scoreboard.func_96527_f(PHASING_NO_COLLISION_TEAM);
        }
        phaseTeam.func_186682_a(Team.CollisionRule.NEVER);
        return phaseTeam;
    }

    private void restoreTeamAfterPhasing(EntityPlayer player) {
        if (player.field_70170_p.field_72995_K) return;
        Scoreboard scoreboard = player.func_96123_co();
        if (scoreboard == null) return;

        String playerName = player.func_70005_c_();
        ScorePlayerTeam currentTeam = scoreboard.func_96509_i(playerName);
        // Only removes the player from the phase team; membership in any other team is left alone.
        if (currentTeam != null && PHASING_NO_COLLISION_TEAM.equals(currentTeam.func_96661_b())) {
            scoreboard.func_96512_b(playerName, currentTeam);
        }

        // The saved team is rejoined only if it still exists.
        if (player.getEntityData().func_74767_n(NBT_HAS_TEMP_TEAM)) {
            String prevTeamName = player.getEntityData().func_74779_i(NBT_PREV_TEAM);
            if (!prevTeamName.isEmpty()) {
                Team prevTeam = scoreboard.func_96508_e(prevTeamName);
                if (prevTeam != null) {
                    scoreboard.func_151392_a(playerName, prevTeam.func_96661_b());
                }
            }
        }

        // These keys are cleared in every case, so the next start of phasing records a fresh
        // previous team.
        player.getEntityData().func_74757_a(NBT_HAS_TEMP_TEAM, false);
        player.getEntityData().func_82580_o(NBT_PREV_TEAM);

        ScorePlayerTeam phaseTeam = scoreboard.func_96508_e(PHASING_NO_COLLISION_TEAM);
        // The phase team is deleted once it has no members left.
        if (phaseTeam != null && phaseTeam.func_96670_d().isEmpty()) {
            scoreboard.func_96511_d(phaseTeam);
        }
    }
}
