/*
 * Handles a client request that adds chakra-control progress and levels up the stat once enough
 * has built up. Progress is stored as an int in the player's entity data, and each request adds at
 * most 1. A loop then spends progress on as many levels as it covers, up to 100, sending a stats
 * sync for each level gained. Any leftover progress carries over to the next request.
 */
package com.telritra.sre.network.chakra;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.network.stats.MessageSyncStats;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.PlayerStatsProvider;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class MessageGainChakraControl implements IMessage
{
    private int amount;

    public MessageGainChakraControl() {}

    public MessageGainChakraControl(int amount)
    {
        this.amount = amount;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        amount = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(amount);
    }

    public static class Handler implements IMessageHandler<MessageGainChakraControl, IMessage>
    {
        @Override
        public IMessage onMessage(MessageGainChakraControl message, MessageContext ctx)
        {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;

            player.func_71121_q().func_152344_a(() -> {
                IPlayerStats stats = PlayerStatsProvider.get(player);
                if (stats == null) return;

                NBTTagCompound data = player.getEntityData();
                // A missing key reads as 0, so a player with no saved progress starts from zero.
                int progress = data.func_74762_e("chakraControlProgress");
                // The client drains 1 chakra per request, so no request counts for more than that.
                progress += MathHelper.func_76125_a(message.amount, 0, 1);

                // The loop lets one request cross several levels if saved progress is high enough;
                // once the stat reaches 100 the loop does not run, and progress keeps growing in
                // storage without being spent.
                while (stats.getChakraControl() < 100)
                {
                    int nextLevel = stats.getChakraControl() + 1;
                    int requirement = getChakraRequirement(nextLevel);
                    // Example: at level 4 with 50 progress, level 5 costs 50, so progress drops to
                    // 0 and control becomes 5; level 6 then costs 75, and the loop stops.
                    if (progress < requirement) break;

                    progress -= requirement;
                    stats.setChakraControl(nextLevel);
                    ModNetwork.sendTo(new MessageSyncStats(stats), player);
                }

                // Written after the loop, so the stored value is whatever remains after spending.
                data.func_74768_a("chakraControlProgress", progress);
            });

            return null;
        }

        /**
         * Progress cost of reaching a given level: 50 for each of levels 1–5, rising by band to
         * 250 for 26–50, 2000 for 91–95 and 7500 for anything above 95.
         */
        private static int getChakraRequirement(int level)
        {
            if (level <= 5) return 50;
            if (level <= 10) return 75;
            if (level <= 15) return 100;
            if (level <= 20) return 125;
            if (level <= 25) return 150;
            if (level <= 50) return 250;
            if (level <= 75) return 350;
            if (level <= 85) return 500;
            if (level <= 90) return 1000;
            if (level <= 95) return 2000;
            return 7500;
        }
    }
}
