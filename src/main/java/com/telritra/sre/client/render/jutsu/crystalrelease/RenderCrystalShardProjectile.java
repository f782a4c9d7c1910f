/*
 * Draws a flying crystal shard that points along its motion and spins about its own axis while it
 * travels. Orientation comes from the motion components, falling back to interpolated stored
 * angles when motion is almost zero. Spin comes from the tick count, and the appear scale controls
 * size only.
 */
package com.telritra.sre.client.render.jutsu.crystalrelease;

import com.telritra.sre.client.render.models.ModelCrystalShard;
import com.telritra.sre.entities.jutsu.crystalrelease.EntityCrystalShardProjectile;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import org.lwjgl.opengl.GL11;

public class RenderCrystalShardProjectile extends Render<EntityCrystalShardProjectile> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("sre:textures/entity/jutsu/crystalrelease/shard.png");
    private static final float MODEL_SCALE = 0.088f;
    private static final float BASE_ALPHA = 0.96f;

    private final ModelCrystalShard model = new ModelCrystalShard();

    public RenderCrystalShardProjectile(RenderManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_76986_a(EntityCrystalShardProjectile entity, double x, double y, double z, float entityYaw, float partialTicks) {
        float appear = entity.getAppearScale(partialTicks);
        if (appear <= 0.0F) {
            return;
        }

        // The three motion components set the facing direction on each frame.
        double mx = entity.field_70159_w;
        double my = entity.field_70181_x;
        double mz = entity.field_70179_y;
        double horizontal = Math.sqrt(mx * mx + mz * mz);
        float yaw;
        float pitch;

        // When both the horizontal and the vertical components are below 0.0001, the direction is
        // too poorly defined, so stored angles interpolated by partialTicks are used instead;
        // purely vertical motion still takes the else branch.
        if (horizontal < 0.0001 && Math.abs(my) < 0.0001) {
            yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
            pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;
        } else {
            // The helper results are in radians and are converted to degrees for the rotation
            // calls.
            yaw = (float) (MathHelper.func_181159_b(mx, mz) * (180.0 / Math.PI));
            pitch = (float) (MathHelper.func_181159_b(my, horizontal) * (180.0 / Math.PI));
        }

        // Spin advances 78 degrees per tick; at tick 10 with partialTicks 0.5 it is 819 degrees.
        float spin = (entity.field_70173_aa + partialTicks) * 78.0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(-pitch, 1.0f, 0.0f, 0.0f);
        // Applied after pitch, this rotation turns the shard around its own tilted axis instead of
        // the world vertical.
        GlStateManager.func_179114_b(spin, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179152_a(appear, appear, appear);

        func_110776_a(TEXTURE);
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        // Alpha stays fixed at 0.96; unlike size, it does not follow appear.
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, BASE_ALPHA);

        model.func_78088_a(entity, 0.0f, 0.0f, partialTicks, 0.0f, 0.0f, MODEL_SCALE);

        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityCrystalShardProjectile entity) {
        return TEXTURE;
    }

    /**
     * Builds a new renderer for each manager it is given.
     */
    public static final IRenderFactory<EntityCrystalShardProjectile> FACTORY = new IRenderFactory<EntityCrystalShardProjectile>() {
        @Override
        public Render<? super EntityCrystalShardProjectile> createRenderFor(RenderManager manager) {
            return new RenderCrystalShardProjectile(manager);
        }
    };
}
