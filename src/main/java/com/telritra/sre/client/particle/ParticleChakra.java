/*
 * A short-lived client particle drawn with the sre:particle/chakra sprite. It can drift at a given
 * velocity and fades linearly to transparent over its lifetime. The sprite must already be in the
 * atlas, which ParticleTextureHandler arranges at stitch time.
 */
package com.telritra.sre.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.World;

public class ParticleChakra extends Particle {

    public ParticleChakra(World worldIn, double x, double y, double z) {
        // Delegates with zero velocity, so the particle stays where it was spawned.
        this(worldIn, x, y, z, 0.0D, 0.0D, 0.0D);
    }

    public ParticleChakra(World worldIn, double x, double y, double z,
                          double motionX, double motionY, double motionZ) {
        super(worldIn, x, y, z, motionX, motionY, motionZ);

        TextureAtlasSprite sprite = Minecraft.func_71410_x()
                .func_147117_R()
                .func_110572_b("sre:particle/chakra");
        this.func_187117_a(sprite);

        this.field_70544_f = 0.8F;
        this.field_70545_g = 0.0F;
        this.field_187129_i = motionX;
        this.field_187130_j = motionY;
        this.field_187131_k = motionZ;
        this.field_70547_e = 10; // krátký, ~0.5 s
        this.field_82339_as = 1.0F;
    }

    public int func_70537_b() {
        // 1 = vrstva atlasu textur bloků, ze kterého je sprite
        return 1;
    }

    @Override
    public void func_189213_a() {
        // After the superclass tick, field_82339_as becomes 1 - field_70546_d / field_70547_e;
        // with field_70547_e = 10 and field_70546_d = 5, that is 0.5.
        super.func_189213_a();
        // jednoduchý fade-out
        this.field_82339_as = 1.0F - (float)this.field_70546_d / (float)this.field_70547_e;
    }
}
