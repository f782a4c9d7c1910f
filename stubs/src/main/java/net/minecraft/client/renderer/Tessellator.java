// Part of the Minecraft/Forge stand-in: the shared vertex buffer; drawing does nothing.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();

    private final BufferBuilder buffer = new BufferBuilder();

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getBuffer */
    public BufferBuilder func_178180_c() {
        return this.buffer;
    }

    /** draw */
    public void func_78381_a() {
    }
}
