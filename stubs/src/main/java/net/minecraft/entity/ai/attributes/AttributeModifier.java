// Part of the Minecraft/Forge stand-in: a modifier (id, name, amount, operation 0/1/2) on an attribute.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final int operation;
    private boolean saved = true;

    /**
     * Minecraft rejects an empty name or an operation outside 0 to 2; this stub accepts any.
     */
    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a() {
        return id;
    }

    public String func_111166_b() {
        return name;
    }

    public int func_111169_c() {
        return operation;
    }

    public double func_111164_d() {
        return amount;
    }

    public boolean func_111165_e() {
        return saved;
    }

    public AttributeModifier func_111168_a(boolean saved) {
        this.saved = saved;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AttributeModifier && ((AttributeModifier) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
