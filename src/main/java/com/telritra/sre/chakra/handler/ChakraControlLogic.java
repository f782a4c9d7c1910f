/*
 * Runs chakra control movement once per player tick: standing on water, climbing walls, a charged
 * chakra jump and an air double jump, each paid for in chakra. Nothing past the jump-edge
 * bookkeeping runs unless the static ClientInputHandler.chakraControlActive flag is set and
 * CHAKRA_EXHAUSTION is absent. Chakra is spent locally through the IChakra capability, and the
 * same amount is sent to the server with ModNetwork messages. State that must last between ticks,
 * such as the previous jump key, drain counter, charge start and air ticks, is kept as keys in the
 * player's entity data compound. Running short of chakra at any payment point switches control off
 * locally and sends a toggle message.
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.client.input.ClientInputHandler;
import com.telritra.sre.client.input.ModKeyBindings;
import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.core.ModPotions;
import com.telritra.sre.network.chakra.MessageChakraDoubleJumpFx;
import com.telritra.sre.network.chakra.MessageChakraJump;
import com.telritra.sre.network.chakra.MessageChakraJumpCharge;
import com.telritra.sre.network.chakra.MessageConsumeChakra;
import com.telritra.sre.network.chakra.MessageGainChakraControl;
import com.telritra.sre.network.chakra.MessageToggleChakraControl;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ChakraControlLogic {

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        EntityPlayer player = event.player;
        // Continues only when field_72995_K is set on the player's world and the phase is END; the
        // check below also limits it to the player in field_71439_g of the Minecraft instance, so
        // other players' ticks do nothing.
        if (!player.field_70170_p.field_72995_K || event.phase != TickEvent.Phase.END) return;
// ---------------- JUMP-EDGE-DETECTION (Minecraft-Style) ----------------
        if (player != Minecraft.func_71410_x().field_71439_g)
            return;

        boolean jumpDown = Minecraft.func_71410_x().field_71474_y.field_74314_A.func_151470_d();
        // A missing key reads as false, so the first tick with the key held counts as a press.
        boolean prevJumpDown = player.getEntityData().func_74767_n("prevJumpKeyDown");

        boolean jumpPressed = jumpDown && !prevJumpDown; // Flanke erkannt!

        // Stored before every early return below, so the saved state stays current on exhausted or
        // inactive ticks; otherwise a held key could later look like a new press.
        player.getEntityData().func_74757_a("prevJumpKeyDown", jumpDown);

        if (player.field_70170_p.field_72995_K && event.phase == TickEvent.Phase.END) {
            IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
            if (chakra == null) return;

            // Exhaustion overrides everything: all active flags are cleared and step height
            // returns to 0.6, then the method stops before any chakra is spent.
            if (player.func_70644_a(ModPotions.CHAKRA_EXHAUSTION)) {
                if (ClientInputHandler.chakraControlActive) {
                    ClientInputHandler.chakraControlActive = false;
                    player.getEntityData().func_74757_a("chakra_control_active", false);
                }
                player.getEntityData().func_74757_a("chakraJumpCharging", false);
                chakra.setChakraControlActive(false);
                player.field_70138_W = 0.6f;
                // Flug deaktivieren:
                if (!player.field_71075_bZ.field_75098_d && !player.field_71075_bZ.field_75101_c) {
                    // Flight is switched off unless field_75098_d or field_75101_c is set, which
                    // leaves those players' flight as it was.
                    player.field_71075_bZ.field_75100_b = false;
                }
                return;
            }
            // With control off the same reset runs, but the stored and capability active flags are
            // left as they are.
            if (!ClientInputHandler.chakraControlActive) {
                player.getEntityData().func_74757_a("chakraJumpCharging", false);
                player.field_70138_W = 0.6f;
                if (!player.field_71075_bZ.field_75098_d && !player.field_71075_bZ.field_75101_c) {
                    player.field_71075_bZ.field_75100_b = false;
                }
                return;
            }
// --------------- Chakra Grant für Chakra Control ---------------
            IPlayerStats statsCap = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
            // A missing stats capability counts as zero control: the fastest drain, no charge time
            // and no double jump.
            int control = statsCap != null ? statsCap.getChakraControl() : 0;

// Chakra-Abbau alle X Ticks, je höher Control, desto seltener!
            int chakraDrain = 1;
            // One counter serves both the water and the wall paths and is saved at the end; if
            // both apply in one tick it goes up by two.
            int drainTick = player.getEntityData().func_74762_e("chakraControlDrainTick");
            // Integer division, then a clamp to 1..20: control 0 gives 1 (a drain every tick),
            // control 50 gives 1 + 950/100 = 10, and control 100 or more gives 20.
            int drainInterval = MathHelper.func_76125_a(1 + control * 19 / 100, 1, 20);

// In Wasser: Chakra-Abbau
            BlockPos pos = new BlockPos(player.field_70165_t, player.field_70163_u - 0.1, player.field_70161_v);
            // Samples the block 0.1 below the feet, the one the player stands on or is sinking
            // into.
            Material materialBelow = player.field_70170_p.func_180495_p(pos).func_185904_a();
            if (materialBelow == Material.field_151586_h) {
                player.field_70181_x = 0;
                // Zeroing field_70181_x and setting field_70122_E keep the player on the surface;
                // the flag also makes the ground branch below treat water as ground.
                player.field_70122_E = true;
                drainTick++;
                // With an interval of 10, the tenth tick on water spends 1 chakra and starts the
                // count again.
                if (drainTick >= drainInterval) {
                    if (chakra.getChakra() >= chakraDrain) {
                        chakra.consumeChakra(chakraDrain);
                        // The local deduction is sent to the server, with a control-gain message
                        // for the same amount.
                        ModNetwork.INSTANCE.sendToServer(new MessageConsumeChakra(chakraDrain));
                        ModNetwork.INSTANCE.sendToServer(new MessageGainChakraControl(chakraDrain));
                        drainTick = 0;
                    } else {
                        // Too little chakra: control is switched off, the counter is reset, the
                        // server is told, and the rest of the tick is skipped.
                        ClientInputHandler.chakraControlActive = false;
                        player.getEntityData().func_74757_a("chakra_control_active", false);
                        player.getEntityData().func_74768_a("chakraControlDrainTick", 0);
                        com.telritra.sre.core.ModNetwork.sendToServer(new MessageToggleChakraControl());
                        return;
                    }
                }
            }

// Wand-Klettern: Chakra-Abbau
            GameSettings settings = Minecraft.func_71410_x().field_71474_y;
            boolean forward = settings.field_74351_w.func_151470_d();
            if (forward) {
                // Yaw becomes a facing vector: yaw 0 gives (0, 1) and yaw 90 gives (-1, 0); the
                // probe sits half a block ahead at foot height.
                double yaw = Math.toRadians(player.field_70177_z);
                double xDir = -Math.sin(yaw);
                double zDir = Math.cos(yaw);
                BlockPos checkPos = new BlockPos(player.field_70165_t + xDir * 0.5, player.field_70163_u, player.field_70161_v + zDir * 0.5);
                if (checkPos != null) {
                    IBlockState state = player.field_70170_p.func_180495_p(checkPos);
                    String blockName = state.func_177230_c().getRegistryName().toString();
                    net.minecraft.util.math.AxisAlignedBB box = state.func_185890_d(player.field_70170_p, checkPos);
                    // A wall needs a collision box taller than 0.5, so a missing box or one
                    // exactly half a block high does not count; grass_path and farmland are
                    // excluded by name.
                    if (!(blockName.equals("minecraft:grass_path") || blockName.equals("minecraft:farmland"))
                            && box != null && (box.field_72337_e - box.field_72338_b) > 0.5) {
                        float baseClimbSpeed = 0.12f;
                        float bonus = 0.0075f;
                        float climbSpeed = baseClimbSpeed;
                        IPlayerStats stats = player.getCapability(PlayerStatsProvider.STATS_CAP, null);
                        // Climb speed grows with the speed stat: a stat of 8 gives 0.12 + 8 *
                        // 0.0075 = 0.18 upward.
                        if (stats != null) climbSpeed += stats.getSpeed() * bonus;
                        player.field_70181_x = climbSpeed;
                        player.field_70143_R = 0.0F;
                        // Shares the counter and the cost rules with the water path.
                        drainTick++;
                        if (drainTick >= drainInterval) {
                            if (chakra.getChakra() >= chakraDrain) {
                                chakra.consumeChakra(chakraDrain);
                                ModNetwork.INSTANCE.sendToServer(new MessageConsumeChakra(chakraDrain));
                                ModNetwork.INSTANCE.sendToServer(new MessageGainChakraControl(chakraDrain));
                                drainTick = 0;
                            } else {
                                ClientInputHandler.chakraControlActive = false;
                                player.getEntityData().func_74757_a("chakra_control_active", false);
                                player.getEntityData().func_74768_a("chakraControlDrainTick", 0);
                                com.telritra.sre.core.ModNetwork.sendToServer(new MessageToggleChakraControl());
                                return;
                            }
                        }
                    }
                }
            }


// --------- CHAKRA JUMP / CHARGE LOGIK ---------
            boolean chakraJumpKeyDown = ModKeyBindings.chakraJump.func_151470_d();
            boolean wasCharging = player.getEntityData().func_74767_n("chakraJumpCharging");
            // Both flags come from entity data, so a charge lasts across ticks, and jumpUsed
            // blocks a new charge until the ground branch clears it.
            boolean jumpUsed = player.getEntityData().func_74767_n("chakraJumpUsed");
            if (chakraJumpKeyDown && !jumpUsed) {
                // Ladestart nur beim ersten Frame des Chargings!
                if (!wasCharging) {
                    // The start time is written only on the first held tick, so the measured hold
                    // covers the whole press.
                    player.getEntityData().func_74757_a("chakraJumpCharging", true);
                    player.getEntityData().func_74772_a("chakraJumpStart", System.currentTimeMillis());
                }
                // Partikel & Effekt wie gehabt (permanent)
                ClientInputHandler.spawnChakraRing(player.field_70170_p, player.field_70165_t, player.field_70163_u + 0.1, player.field_70161_v);
                // Applied again each held tick with a 2-tick duration, amplifier 4 and no
                // particles, so it runs out soon after release.
                player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 2, 4, false, false));
                ModNetwork.sendToServer(new MessageChakraJumpCharge());
            } else if (wasCharging) {
                // Key released after charging: the jump fires at most once, and charging is
                // cleared whether or not it fired.
                long start = player.getEntityData().func_74763_f("chakraJumpStart");
                float held = (System.currentTimeMillis() - start) / 1000.0f;
                // The hold is capped by control: control 40 allows 2 s, so a 3.2 s hold counts as
                // 2.0; with control 0 the cap is 0 and no jump happens.
                float maxHold = MathHelper.func_76131_a((control / 100.0f) * 5.0f, 0, 5.0f);
                held = Math.min(held, maxHold);

                if (held > 0) {
                    Vec3d look = player.func_70040_Z().func_72432_b();
                    double forwardAmount = held * 1.0;
                    player.field_70159_w += look.field_72450_a * forwardAmount;
                    // Horizontal motion is added to and vertical motion replaced: a 2.0 s hold
                    // looking level adds 2.0 along the look and sets 0.2 + 0.1 = 0.3 upward.
                    player.field_70181_x = 0.2f + held * 0.05f + look.field_72448_b * forwardAmount * 0.5;
                    player.field_70179_y += look.field_72449_c * forwardAmount;
                    player.field_70143_R = 0.0F;

                    // --------- CHAKRA-KOSTEN FÜR CHAKRA-JUMP ---------
                    int chakraCost = MathHelper.func_76123_f(held * 10); // 10 Chakra pro Sekunde geladen
                    if (chakra.getChakra() >= chakraCost) {
                        chakra.consumeChakra(chakraCost);
                        ModNetwork.INSTANCE.sendToServer(new MessageConsumeChakra(chakraCost));
                    } else {
                        // Kein Chakra mehr, deaktiviere Chakra Control!
                        ClientInputHandler.chakraControlActive = false;
                        // The impulse is already applied here, so the jump still happens and only
                        // control is switched off.
                        player.getEntityData().func_74757_a("chakra_control_active", false);
                        com.telritra.sre.core.ModNetwork.sendToServer(new MessageToggleChakraControl());
                    }
                    // -------------------------------------------------
                    ClientInputHandler.spawnChakraBurst(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v);
                    ModNetwork.sendToServer(new MessageChakraJump(held));
                    // Spends the chakra jump for this time in the air; only the ground branch
                    // clears it.
                    player.getEntityData().func_74757_a("chakraJumpUsed", true);
                }
                player.getEntityData().func_74757_a("chakraJumpCharging", false);
            }

            // On ground the double jump is set again only with control 10 or more, the chakra jump
            // is cleared and the air counter reset; each tick in the air adds one.
            if (player.field_70122_E) {
                boolean enoughControl = control >= 10; // Optionaler Mindestwert
                player.getEntityData().func_74757_a("canDoubleJump", enoughControl);
                player.getEntityData().func_74757_a("chakraJumpUsed", false);
                player.getEntityData().func_74768_a("airTicks", 0);
            } else {
                int airTicks = player.getEntityData().func_74762_e("airTicks");
                player.getEntityData().func_74768_a("airTicks", airTicks + 1);
            }

            // DOUBLE JUMP
            if (jumpPressed) {
                int airTicks = player.getEntityData().func_74762_e("airTicks");
                // airTicks is raised before this check, so the third tick in a row in the air is
                // the first that passes.
                if (airTicks > 2) { // min 3 Ticks in der Luft!
                    // control is checked again because the flag was set from control at the last
                    // ground contact.
                    if (player.getEntityData().func_74767_n("canDoubleJump") && control >= 10) {
                        if (chakra.getChakra() >= 5) {
                            chakra.consumeChakra(5);
                            ModNetwork.INSTANCE.sendToServer(new MessageConsumeChakra(5));
                            // A flat 5 chakra sets upward motion to 0.5; clearing canDoubleJump
                            // allows one such jump per time in the air.
                            player.field_70181_x = 0.5;
                            player.field_70143_R = 0.0F;
                            ClientInputHandler.spawnChakraBurst(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v);
                            ModNetwork.sendToServer(new MessageChakraDoubleJumpFx());
                            player.getEntityData().func_74757_a("canDoubleJump", false);
                        } else {
                            ClientInputHandler.chakraControlActive = false;
                            player.getEntityData().func_74757_a("chakra_control_active", false);
                            com.telritra.sre.core.ModNetwork.sendToServer(new MessageToggleChakraControl());
                        }
                    }
                }
            }
            // Saves the counter for the next tick, whether it went up, was reset after a drain or
            // stayed the same.
            player.getEntityData().func_74768_a("chakraControlDrainTick", drainTick);
        }
    }
}
