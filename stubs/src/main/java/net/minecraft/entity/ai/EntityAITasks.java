// Part of the Minecraft/Forge stand-in: a mob's prioritised task list, run once per tick.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EntityAITasks {
    public final Set<EntityAITasks.EntityAITaskEntry> field_75782_a = new LinkedHashSet<>();

    public void func_75776_a(int priority, EntityAIBase task) {
        this.field_75782_a.add(new EntityAITasks.EntityAITaskEntry(priority, task));
    }

    /** Stops tasks that should not continue, starts the ones that may run, then updates the running ones. */
    public void func_75774_a() {
        List<EntityAITasks.EntityAITaskEntry> entries = new ArrayList<>(this.field_75782_a);
        for (EntityAITasks.EntityAITaskEntry entry : entries) {
            if (entry.field_188524_c && !entry.field_75733_a.func_75253_b()) {
                entry.field_188524_c = false;
                entry.field_75733_a.func_75251_c();
            }
        }
        for (EntityAITasks.EntityAITaskEntry entry : entries) {
            if (entry.field_188524_c || !canUse(entry, entries) || !entry.field_75733_a.func_75250_a()) {
                continue;
            }
            for (EntityAITasks.EntityAITaskEntry other : entries) {
                if (other != entry && other.field_188524_c && overlap(entry, other)) {
                    other.field_188524_c = false;
                    other.field_75733_a.func_75251_c();
                }
            }
            entry.field_188524_c = true;
            entry.field_75733_a.func_75249_e();
        }
        for (EntityAITasks.EntityAITaskEntry entry : entries) {
            if (entry.field_188524_c) {
                entry.field_75733_a.func_75246_d();
            }
        }
    }

    /** A task may start unless a running task sharing a mutex bit has the same or a higher priority (lower number). */
    private static boolean canUse(EntityAITasks.EntityAITaskEntry entry, List<EntityAITasks.EntityAITaskEntry> entries) {
        for (EntityAITasks.EntityAITaskEntry other : entries) {
            if (other != entry && other.field_188524_c && overlap(entry, other) && other.field_75731_b <= entry.field_75731_b) {
                return false;
            }
        }
        return true;
    }

    private static boolean overlap(EntityAITasks.EntityAITaskEntry a, EntityAITasks.EntityAITaskEntry b) {
        return (a.field_75733_a.func_75247_h() & b.field_75733_a.func_75247_h()) != 0;
    }

    public static class EntityAITaskEntry {
        public final EntityAIBase field_75733_a;
        public final int field_75731_b;
        public boolean field_188524_c;

        public EntityAITaskEntry(int priority, EntityAIBase task) {
            this.field_75731_b = priority;
            this.field_75733_a = task;
        }
    }
}
