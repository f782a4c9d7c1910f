// Part of the Minecraft/Forge stand-in: the particle manager; particles do nothing.
package net.minecraft.client.particle;

public class ParticleManager {
    /** addEffect */
    public void func_78873_a(Particle effect) {
    }
}
