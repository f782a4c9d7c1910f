// Part of the Minecraft/Forge stand-in: an advancement (its id and the criteria that must all be granted).
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.util.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }

    List<String> criteria() {
        return criteria;
    }
}
