/*
 * Runs the timed lightning chakra mode set by the third lightning jutsu. The handler registers
 * itself on the Forge event bus when constructed, and at the end of each player tick it counts
 * down the player's lightningChakraTicks entry. On the server it drains 10 chakra every 20 ticks
 * and syncs the timer, ending the mode when chakra runs short; on the client it draws aura
 * particles. Both sides reapply three short potion effects and decrement the counter while it is
 * positive.
 */
package com.telritra.sre.items.jutsu.lightningrelease;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.ChakraProvider;
import com.telritra.sre.network.jutsu.MessageLightningChakraSync;
import com.telritra.sre.stats.StatExperienceService;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class LightningChakraModeHandler {
    public LightningChakraModeHandler() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in two phases, so filtering to END runs the logic once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        EntityPlayer player = event.player;
        // A player who never used the jutsu has no entry, which reads as 0, so the whole block is
        // skipped.
        int timer = player.getEntityData().func_74762_e("lightningChakraTicks");
        if (timer > 0) {
            if (!player.field_70170_p.field_72995_K) {
                // Every second, drain chakra
                if (timer % 20 == 0) {
                    IChakra chakra = player.getCapability(ChakraProvider.CHAKRA_CAP, null);
                    // At least 10 chakra is needed; a player holding 9 has the mode ended instead.
                    if (chakra != null && chakra.getChakra() >= 10) {
                        // Consume chakra and award experience
                        StatExperienceService.consumeChakraAndAwardExp(player, 10);
                        // Sync timer to client
                        MessageLightningChakraSync.send((EntityPlayerMP) player, timer);
                    } else {
                        // Out of chakra: end mode
                        timer = 0;
                        MessageLightningChakraSync.send((EntityPlayerMP) player, 0);
                    }
                }
            } else {
                // Client: lightning-like aura around body
                for (int i = 0; i < 4; i++) {
                    // The offsets spread four particles within 0.75 of the width on each side
                    // horizontally and over the full height.
                    double ox = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.5D;
                    double oy = player.field_70170_p.field_73012_v.nextDouble() * player.field_70131_O;
                    double oz = (player.field_70170_p.field_73012_v.nextDouble() - 0.5D) * player.field_70130_N * 1.5D;
                    player.field_70170_p.func_175688_a(EnumParticleTypes.CRIT_MAGIC, player.field_70165_t + ox, player.field_70163_u + oy, player.field_70161_v + oz, 0, 0, 0);
                }
            }
            // This is checked again because the out-of-chakra branch may have just set the timer
            // to 0.
            if (timer > 0) {
                // Refresh short effects every tick while the mode lasts
                player.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 5, 0, false, false));
                player.func_70690_d(new PotionEffect(MobEffects.field_76429_m, 5, 0, false, false));
                player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 5, 1, false, false));
                timer--;
            }
            // Both sides write their own decremented value back, and the server syncs keep the
            // client's copy in line.
            player.getEntityData().func_74768_a("lightningChakraTicks", timer);

            // If mode ended, sync to client
            if (!player.field_70170_p.field_72995_K && timer == 0 && player instanceof EntityPlayerMP) {
                MessageLightningChakraSync.send((EntityPlayerMP) player, 0);
            }
        }
    }
}
