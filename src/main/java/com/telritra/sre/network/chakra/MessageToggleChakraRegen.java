/*
 * Server-side request to flip the sender's chakra-regeneration flag, which lives only in the
 * entity data boolean "chakra_regen_active"; the message has no payload. Turning off is always
 * allowed. Turning on is refused with a red chat message, checked in this order: chakra control
 * active, Sharingan active, Byakugan active, then stats missing or below 50 in chakra or chakra
 * control. The control check reads the same tag that MessageToggleChakraControl writes, and that
 * toggle refuses to start while this flag is set, so the two modes exclude each other.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageToggleChakraRegen implements IMessage {
    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageToggleChakraRegen, IMessage> {
        @Override
        public IMessage onMessage(MessageToggleChakraRegen message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() -> {
                // A missing tag reads as false, so a player who has never toggled starts from off.
                boolean current = player.getEntityData().func_74767_n("chakra_regen_active");

                // Only require stats + control when turning ON
                if (!current) {
                    if (player.getEntityData().func_74767_n("chakra_control_active")) {
                        TextComponentTranslation m = new TextComponentTranslation(
                                "message.chakra_control_block_regen");
                        m.func_150256_b().func_150238_a(TextFormatting.RED);
                        player.func_145747_a(m);
                        return;
                    }
                    // Sharingan and Byakugan must be off
                    IPlayerStats ps = PlayerStatsProvider.get(player);
                    if (ps != null && ps.isSharinganActive()) {
                        TextComponentTranslation m = new TextComponentTranslation(
                                "message.sharingan_block_regen");
                        m.func_150256_b().func_150238_a(TextFormatting.RED);
                        player.func_145747_a(m);
                        return;
                    }
                    if (ps != null && ps.isByakuganActive()) {
                        TextComponentTranslation m = new TextComponentTranslation(
                                "message.byakugan_block_regen");
                        m.func_150256_b().func_150238_a(TextFormatting.RED);
                        player.func_145747_a(m);
                        return;
                    }



                    // Both stats must be at least 50; a value of exactly 50 passes.
                    if (ps == null || ps.getChakra() < 50 || ps.getChakraControl() < 50) {
                        String key = "message.not_enough_chakra_stat";
                        // Example: chakra 60 with control 40 gives "message.not_enough_control".
                        // Chakra 40 with control 70, or no stats at all, gives
                        // "message.not_enough_chakra_stat", so a chakra shortfall is reported
                        // first when both are low.
                        if (ps != null && ps.getChakra() >= 50 && ps.getChakraControl() < 50) {
                            key = "message.not_enough_control";
                        }
                        TextComponentTranslation msg = new TextComponentTranslation(key);
                        msg.func_150256_b().func_150238_a(TextFormatting.RED);
                        player.func_145747_a(msg);
                        return;
                    }
                }

                // Reached when turning off, or when turning on has passed every check above.
                boolean next = !current;
                player.getEntityData().func_74757_a("chakra_regen_active", next);
                String key = next ? "message.chakra_regen_on" : "message.chakra_regen_off";
                TextComponentTranslation msg = new TextComponentTranslation(key);
                msg.func_150256_b().func_150238_a(next ? TextFormatting.GREEN : TextFormatting.GRAY);
                player.func_145747_a(msg);
            });
            return null;
        }
    }
}
