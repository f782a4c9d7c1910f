// Part of the Minecraft/Forge stand-in: one player's advancement progress, criterion by criterion.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public AdvancementProgress func_192747_a(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    public boolean func_192750_a(Advancement advancement, String criterion) {
        return func_192747_a(advancement).func_192109_a(criterion);
    }
}
