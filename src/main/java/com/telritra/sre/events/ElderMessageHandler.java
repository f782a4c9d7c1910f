/*
 * Delivers translated chat messages to server players one at a time with tick delays, keeping a
 * queue per player in a static map. queueMessages schedules keys, and the end-of-tick handler
 * counts the delays down and sends the messages that are due.
 */
package com.telritra.sre.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public class ElderMessageHandler {
    private static class QueuedMessage {
        String key; int delay;
        QueuedMessage(String k, int d) { key = k; delay = d; }
    }

    private static final Map<EntityPlayerMP, List<QueuedMessage>> QUEUES = new HashMap<>();

    // New messages are appended after the longest pending delay, 100 ticks apart
    public static void queueMessages(EntityPlayerMP player, String... keys) {
        List<QueuedMessage> list = QUEUES.computeIfAbsent(player, p -> new ArrayList<>());
        int current = 0;
        for (QueuedMessage m : list) {
            if (m.delay > current) current = m.delay;
        }
        if (!list.isEmpty()) current += 100;
        for (int i = 0; i < keys.length; i++) {
            list.add(new QueuedMessage(keys[i], current + i * 100));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Map.Entry<EntityPlayerMP, List<QueuedMessage>>> mapIt = QUEUES.entrySet().iterator();
        while (mapIt.hasNext()) {
            Map.Entry<EntityPlayerMP, List<QueuedMessage>> entry = mapIt.next();
            List<QueuedMessage> queue = entry.getValue();
            // An empty queue is dropped one tick after its last message goes out, which removes
            // the player's entry.
            if (queue.isEmpty()) { mapIt.remove(); continue; }
            Iterator<QueuedMessage> it = queue.iterator();
            while (it.hasNext()) {
                QueuedMessage qm = it.next();
                // Messages are decremented in queue order, and the loop stops after one is sent.
                // At most one message per player goes out each tick, and later messages skip that
                // tick's decrement.
                qm.delay--;
                if (qm.delay <= 0) {
                    // The key is translated on the server before sending.
                    entry.getKey().func_145747_a(new TextComponentString(I18n.func_74838_a(qm.key)));
                    it.remove();
                    break;
                }
            }
        }
    }
}
