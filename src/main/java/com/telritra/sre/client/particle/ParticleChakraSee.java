/*
 * A larger, longer-lived variant of the chakra particle that uses the sre:particle/chakra_see
 * sprite. Its starting opacity comes from the caller and is scaled down linearly to zero as the
 * particle ages.
 */
package com.telritra.sre.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.World;

public class ParticleChakraSee extends Particle {

    /**
     * Kept so the per-tick fade scales from the caller's alpha rather than from full opacity.
     */
    private final float initialAlpha;

    public ParticleChakraSee(World worldIn, double x, double y, double z, float alpha) {
        this(worldIn, x, y, z, 0.0D, 0.0D, 0.0D, alpha);
    }

    public ParticleChakraSee(World worldIn, double x, double y, double z,
                             double motionX, double motionY, double motionZ, float alpha) {
        super(worldIn, x, y, z, motionX, motionY, motionZ);

        TextureAtlasSprite sprite = Minecraft.func_71410_x()
                .func_147117_R()
                .func_110572_b("sre:particle/chakra_see");
        this.func_187117_a(sprite);

        this.field_70544_f = 1.5F;
        this.field_70545_g = 0.0F;
        this.field_187129_i = motionX;
        this.field_187130_j = motionY;
        this.field_187131_k = motionZ;

        this.field_70547_e = 40; // delší než Chakra
        this.initialAlpha = alpha;
        this.field_82339_as = alpha;
    }

    public int func_70537_b() {
        return 1;
    }

    @Override
    public void func_189213_a() {
        // Opacity becomes initialAlpha * (1 - field_70546_d / field_70547_e); with alpha 0.6,
        // field_70547_e = 40 and field_70546_d = 20, that is 0.3.
        super.func_189213_a();
        // vlastní fade out
        this.field_82339_as = this.initialAlpha * (1.0F - ((float)this.field_70546_d / (float)this.field_70547_e));
    }
}
