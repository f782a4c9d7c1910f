/*
 * Handles an empty client request on the server. It detonates every exploding-seal block within 25
 * blocks of the sender on each axis, and then any explosion marks for that player. The work moves
 * onto the server thread, and each block in the cube around the player's position is scanned.
 * Every matching block goes to the seal block's detonate method, and then
 * ExplosionMarkHandler.detonateFor reports how many marks went off. The player gets one chat
 * message: gray if nothing detonated, red otherwise.
 */
package com.telritra.sre.network;

import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.items.blocks.ExplodingSealBlock;
import com.telritra.sre.items.jutsu.kekkeigenkai.explosionrelease.ExplosionMarkHandler;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.StreamSupport;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageDetonateSeals implements IMessage {

    public MessageDetonateSeals() {}

    /**
     * The message has no fields, so nothing is read or written; the handler takes the player from
     * the server connection instead.
     */
    @Override public void fromBytes(ByteBuf buf) {}
    @Override public void toBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<MessageDetonateSeals, IMessage> {
        @Override
        public IMessage onMessage(MessageDetonateSeals message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Packet handlers run on the network thread, so the work is queued onto the server
            // thread before the world is read or changed.
            player.func_71121_q().func_152344_a(() -> {
                World world = player.field_70170_p;
                BlockPos center = player.func_180425_c();
                // A radius of 25 makes a 51 by 51 by 51 cube, so 132,651 block states are checked
                // per request.
                int radius = 25;

                Block blockToDetonate = ModBlocks.EXPLODING_SEAL;
                // AtomicBoolean is used because a lambda cannot assign a local variable; the
                // stream is sequential (the false argument), so it does not provide thread safety
                // here.
                AtomicBoolean found = new AtomicBoolean(false);

                StreamSupport.stream(
                        BlockPos.func_177980_a(
                                center.func_177982_a(-radius, -radius, -radius),
                                center.func_177982_a(radius, radius, radius)
                        ).spliterator(), false
                ).filter(pos -> {
                    IBlockState state = world.func_180495_p(pos);
                    return state.func_177230_c() == blockToDetonate;
                }).forEach(pos -> {
                    ((ExplodingSealBlock) blockToDetonate).detonate(world, pos);
                    found.set(true);
                });

                // Explosion marks are detonated too
                int detonatedMarks = ExplosionMarkHandler.detonateFor(player);

                // Marks are detonated even when seals were found, and the red message goes out if
                // either seals matched or the mark count is above zero.
                if (!found.get() && detonatedMarks <= 0) {
                    // No seals and no marks
                    TextComponentTranslation noneMsg = new TextComponentTranslation("message.no_seal_nearby");
                    noneMsg.func_150256_b().func_150238_a(TextFormatting.GRAY);
                    player.func_145747_a(noneMsg);
                } else {
                    // Either seals were detonated or marks were exploded
                    TextComponentTranslation detonated = new TextComponentTranslation("message.seal_detonated");
                    detonated.func_150256_b().func_150238_a(TextFormatting.RED);
                    player.func_145747_a(detonated);
                }
            });

            return null;
        }
    }
}
