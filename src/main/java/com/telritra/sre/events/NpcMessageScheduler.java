/*
 * Sends chat lines to a server player one at a time, spaced by a fixed tick delay, and holds the
 * pending lines in a per-player queue. sendWithDelay either sends or enqueues, and the server-tick
 * handler counts down only the head of each queue. The static map is shared by both methods and
 * keyed by player object. A player's entry is dropped once its queue empties or the player fails
 * the liveness check.
 */
package com.telritra.sre.events;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber
public final class NpcMessageScheduler {
    /**
     * 60 ticks, which is three seconds at the standard 20 ticks per second. Each queued line waits
     * this long after the one before it.
     */
    private static final int DELAY_TICKS = 20 * 3;

    /**
     * A pending line with its own remaining tick count. Only the head of a queue has its count
     * decremented.
     */
    private static final class QueuedMessage {
        private final ITextComponent component;
        private int delay;

        private QueuedMessage(ITextComponent component, int delay) {
            this.component = component;
            this.delay = delay;
        }
    }

    /**
     * Plain HashMap, so it is touched only from sendWithDelay callers and the server tick.
     */
    private static final Map<EntityPlayerMP, Deque<QueuedMessage>> QUEUES = new HashMap<>();

    private NpcMessageScheduler() {
    }

    /**
     * If no line is pending, the first message goes out now and the rest are queued. For example,
     * three messages arrive at ticks 0, 60 and 120. If lines are already pending, every message
     * joins the back of the queue, so nothing overtakes earlier lines. Null messages are skipped.
     */
    public static void sendWithDelay(EntityPlayer player, ITextComponent... messages) {
        if (player == null || messages == null || messages.length == 0) {
            return;
        }
        // Players that are not EntityPlayerMP get every non-null message at once, with no delay.
        if (!(player instanceof EntityPlayerMP)) {
            for (ITextComponent message : messages) {
                if (message != null) {
                    player.func_145747_a(message);
                }
            }
            return;
        }

        EntityPlayerMP mp = (EntityPlayerMP) player;
        // This creates an empty deque even when only one message is sent. The tick handler removes
        // that entry on its next pass.
        Deque<QueuedMessage> queue = QUEUES.computeIfAbsent(mp, p -> new ArrayDeque<>());
        int index = 0;
        if (queue.isEmpty()) {
            ITextComponent first = messages[0];
            if (first != null) {
                mp.func_145747_a(first);
            }
            index = 1;
        } else {
            ITextComponent first = messages[0];
            if (first != null) {
                // Queued lines store the result of func_150259_f rather than the caller's
                // component.
                queue.add(new QueuedMessage(first.func_150259_f(), DELAY_TICKS));
            }
            index = 1;
        }
        for (int i = index; i < messages.length; i++) {
            ITextComponent component = messages[i];
            if (component != null) {
                queue.add(new QueuedMessage(component.func_150259_f(), DELAY_TICKS));
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only in the END phase makes each delay step one full server tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Iterator<Map.Entry<EntityPlayerMP, Deque<QueuedMessage>>> iterator = QUEUES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<EntityPlayerMP, Deque<QueuedMessage>> entry = iterator.next();
            EntityPlayerMP player = entry.getKey();
            // Entries whose player is null, has a null field_71135_a, or has field_70128_L set are
            // discarded together with any pending lines.
            if (player == null || player.field_71135_a == null || player.field_70128_L) {
                iterator.remove();
                continue;
            }

            Deque<QueuedMessage> queue = entry.getValue();
            if (queue.isEmpty()) {
                iterator.remove();
                continue;
            }

            QueuedMessage current = queue.peek();
            if (current == null) {
                iterator.remove();
                continue;
            }

            // Only the head counts down. The next line starts its own full 60 ticks after the head
            // is sent, which gives the spacing.
            current.delay--;
            if (current.delay <= 0) {
                player.func_145747_a(current.component);
                queue.poll();
                // Removing the emptied entry lets a later sendWithDelay see an empty queue and
                // send its first line immediately.
                if (queue.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }
}
