// Part of the Minecraft/Forge stand-in: a player's progress on one advancement (which criteria are granted).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every criterion must be granted here; in Minecraft, each requirement group needs only one
 * granted criterion.
 */
public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    public boolean func_192105_a() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    public Iterable<String> func_192107_d() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(granted);
        return remaining;
    }

    public boolean func_192109_a(String criterion) {
        return criteria.contains(criterion) && granted.add(criterion);
    }
}
