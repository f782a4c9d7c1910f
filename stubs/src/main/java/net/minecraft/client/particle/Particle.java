// Part of the Minecraft/Forge stand-in: a client particle (particles are not ticked or drawn).
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.World;

public class Particle {
    protected double field_187129_i;
    protected double field_187130_j;
    protected double field_187131_k;
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70544_f = 1.0F;
    protected float field_70545_g;
    protected float field_82339_as = 1.0F;

    public Particle(World worldIn, double posX, double posY, double posZ, double motionX, double motionY, double motionZ) {
        this.field_187129_i = motionX;
        this.field_187130_j = motionY;
        this.field_187131_k = motionZ;
    }

    /** onUpdate: ages by one tick. */
    public void func_189213_a() {
        ++this.field_70546_d;
    }

    /** setParticleTexture: textures do nothing. */
    public void func_187117_a(TextureAtlasSprite texture) {
    }
}
