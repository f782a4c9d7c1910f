package com.telritra.sre.client.render.jutsu.stormrelease;

import com.telritra.sre.client.render.jutsu.LightningBeamRenderUtil;
import com.telritra.sre.entities.jutsu.stormrelease.EntityStormNetBolt;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

/**
 * Draws the net bolt as a thinner lightning-style beam, using 0.11 where the laser uses 0.17.
 */
public class RenderStormNetBolt extends Render<EntityStormNetBolt> {
    public RenderStormNetBolt(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityStormNetBolt entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Interpolates between the last and current tick positions; with partialTicks 0.25 and z
        // going from 4 to 8, z is 5.
        double ex = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double ey = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double ez = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        Vec3d beamPos = new Vec3d(ex, ey, ez);

        Vec3d hand = entity.getSourcePosition(partialTicks);
        // Pointing from the source to the entity, this vector's length is the drawn length; from
        // (1,70,1) to (1,70,3) it is 2.
        Vec3d beamDir = beamPos.func_178788_d(hand);
        double length = beamDir.func_72433_c();

        // Lengths of 0.05 or less fall through to the detached beam below.
        if (length > 0.05D) {
            // Converts the world-space source into viewer-relative coordinates, which the
            // translation below needs.
            double rx = hand.field_72450_a - this.field_76990_c.field_78730_l;
            double ry = hand.field_72448_b - this.field_76990_c.field_78731_m;
            double rz = hand.field_72449_c - this.field_76990_c.field_78728_n;
            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(rx, ry, rz);
            LightningBeamRenderUtil.renderVanillaStyleBeam(beamDir, entity.func_145782_y(), entity.field_70173_aa, (float)length, 0.11F);
            // Restoring the matrix before returning keeps this translation out of later entity
            // draws.
            GlStateManager.func_179121_F();
            return;
        }

        // Motion is the preferred direction for the detached beam; a squared length under 1.0E-4
        // switches to the look vector.
        Vec3d motion = new Vec3d(entity.field_70159_w, entity.field_70181_x, entity.field_70179_y);
        if (motion.func_189985_c() < 1.0E-4D) {
            motion = entity.func_70040_Z();
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        // The detached bolt is fixed at 1.8 long, shorter than the laser's 3.1.
        LightningBeamRenderUtil.renderVanillaStyleBeam(motion, entity.func_145782_y(), entity.field_70173_aa, 1.8F, 0.11F);
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityStormNetBolt entity) {
        return null;
    }
    
    public static final IRenderFactory<EntityStormNetBolt> FACTORY = new IRenderFactory<EntityStormNetBolt>() {
		@Override
		public Render<? super EntityStormNetBolt> createRenderFor(RenderManager manager) {
			return new RenderStormNetBolt(manager);
		}
	};
}
