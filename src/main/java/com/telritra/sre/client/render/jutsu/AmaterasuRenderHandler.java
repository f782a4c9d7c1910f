/*
 * Draws Amaterasu flame sprites over living entities and across the first-person HUD whenever an
 * entity counts as burning. Both event handlers gate on isEntityAffectedByAmaterasu, which is true
 * when the entity's stored "sreAmaterasuBurnUntil" value is greater than func_82737_E() of its
 * world, or when any block its bounding box touches is ModBlocks.BLOCK_AMATERASU. The entity path
 * stacks shrinking textured quads sized to the entity, while the overlay path builds its own
 * perspective projection and draws one quad on each side of the view. Both bind
 * TextureMap.field_110575_b and look sprites up by the two layer names, so those textures must
 * live in that atlas.
 */
package com.telritra.sre.client.render.jutsu;

import com.telritra.sre.core.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.util.glu.Project;

public class AmaterasuRenderHandler {

    /**
     * The entity path alternates these two sprites layer by layer, while the first-person path
     * uses only layer 1.
     */
    private static final String AMATERASU_LAYER_0 = "sre:blocks/amaterasu/amaterasu_layer_0";
    private static final String AMATERASU_LAYER_1 = "sre:blocks/amaterasu/amaterasu_layer_1";

    /**
     * The event x, y and z are handed to renderEntityOnAmaterasu unchanged, so the quads are
     * placed where the entity was just drawn; entities for which func_82150_aj() is true get no
     * flames.
     */
    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<?> event) {
        EntityLivingBase entity = event.getEntity();
        if (entity == null || entity.func_82150_aj()) {
            return;
        }

        // This runs for every rendered living entity on every frame and may fall through to a
        // block scan, so its cost grows with the entity's size.
        if (!isEntityAffectedByAmaterasu(entity)) {
            return;
        }

        renderEntityOnAmaterasu(entity, event.getX(), event.getY(), event.getZ());
    }

    /**
     * Drawing happens only on the ALL element, so the flames are drawn once rather than once per
     * HUD element type, and only while field_74320_O is 0, the same gate the Byakugan shader uses.
     */
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayerSP player = mc.field_71439_g;
        if (player == null || mc.field_71474_y.field_74320_O != 0 || !isEntityAffectedByAmaterasu(player)) {
            return;
        }

        // Temporary perspective projection so the flames can be drawn in front of the camera
        GlStateManager.func_179128_n(org.lwjgl.opengl.GL11.GL_PROJECTION);
        // Each func_179094_E here is matched by a func_179121_F after rendering, modelview first
        // and then projection after switching back to GL_PROJECTION; leaving either unmatched
        // would corrupt the transforms the rest of the HUD is drawn with.
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();
        float fov = mc.field_71474_y.field_74334_X;
        float aspect = (float) mc.field_71443_c / (float) mc.field_71440_d;
        // The far plane is field_151451_c times 16, floored at 128 and then doubled; for example
        // 12 gives max(128, 192) * 2 = 384.
        float farPlane = Math.max(128.0F, mc.field_71474_y.field_151451_c * 16.0F) * 2.0F;
        // The 0.05 near plane keeps the first-person quads, drawn at z -0.5, inside the view
        // volume.
        Project.gluPerspective(fov, aspect, 0.05F, farPlane);
        GlStateManager.func_179128_n(org.lwjgl.opengl.GL11.GL_MODELVIEW);
        GlStateManager.func_179094_E();
        GlStateManager.func_179096_D();

        renderAmaterasuInFirstPerson(event.getPartialTicks());

        // Only the modelview entry can be popped here; the projection entry needs the matrix mode
        // switched first.
        GlStateManager.func_179121_F();

        GlStateManager.func_179128_n(org.lwjgl.opengl.GL11.GL_PROJECTION);
        GlStateManager.func_179121_F();
        GlStateManager.func_179128_n(org.lwjgl.opengl.GL11.GL_MODELVIEW);

        // Restore the 2D overlay setup for the rest of the HUD
        mc.field_71460_t.func_78478_c();
    }

    /**
     * The stored-time check comes first because it avoids the block scan entirely while the timer
     * is running; a missing key yields a value that fails the comparison when world time is
     * positive.
     */
    private boolean isEntityAffectedByAmaterasu(Entity entity) {
        if (entity == null || entity.field_70170_p == null) {
            return false;
        }

        long burnUntil = entity.getEntityData().func_74763_f("sreAmaterasuBurnUntil");
        if (burnUntil > entity.field_70170_p.func_82737_E()) {
            return true;
        }

        // Bounds are floored to block coordinates and included at both ends; for example, an x
        // range of 3.2 to 3.8 gives minX 3 and maxX floor(3.8001) = 3, a single column.
        AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(-0.001D);
        int minX = MathHelper.func_76128_c(box.field_72340_a);
        int maxX = MathHelper.func_76128_c(box.field_72336_d + 0.0001D);
        int minY = MathHelper.func_76128_c(box.field_72338_b);
        int maxY = MathHelper.func_76128_c(box.field_72337_e + 0.0001D);
        int minZ = MathHelper.func_76128_c(box.field_72339_c);
        int maxZ = MathHelper.func_76128_c(box.field_72334_f + 0.0001D);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // The scan returns at the first Amaterasu block found and reports false only after every
        // overlapped block has been checked.
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    pos.func_181079_c(x, y, z);
                    if (entity.field_70170_p.func_180495_p(pos).func_177230_c() == ModBlocks.BLOCK_AMATERASU) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * All quads are built in a space scaled by the entity's size and turned by -field_78735_i
     * about Y so each sheet faces the camera.
     */
    private void renderEntityOnAmaterasu(Entity entity, double x, double y, double z) {
        Minecraft mc = Minecraft.func_71410_x();
        TextureAtlasSprite sprite0 = mc.func_147117_R().func_110572_b(AMATERASU_LAYER_0);
        TextureAtlasSprite sprite1 = mc.func_147117_R().func_110572_b(AMATERASU_LAYER_1);
        RenderManager renderManager = mc.func_175598_ae();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        GlStateManager.func_179094_E();
        GlStateManager.func_179140_f();
        GlStateManager.func_179109_b((float) x, (float) y, (float) z);

        // For example, field_70130_N 0.6 and field_70131_O 1.8 give scale 0.84 and remainingHeight
        // 1.8 / 0.84 ≈ 2.14, which the loop turns into five layers (2.14, 1.69, 1.24, 0.79, 0.34).
        float scale = entity.field_70130_N * 1.4F;
        GlStateManager.func_179152_a(scale, scale, scale);

        float remainingHeight = entity.field_70131_O / scale;
        // This offset is subtracted from every quad's y and then lowered by 0.45 per layer, which
        // raises each successive quad by 0.45 scaled units.
        float verticalOffset = (float) (entity.field_70163_u - entity.func_174813_aQ().field_72338_b);

        // Face the flame sheets towards the camera
        GlStateManager.func_179114_b(
                -renderManager.field_78735_i,
                0.0F,
                1.0F,
                0.0F
        );
        // The depth shift grows by 0.02 per whole unit of remainingHeight; with 2.14 it truncates
        // to 2, giving -0.3 + 0.04 = -0.26.
        GlStateManager.func_179109_b(0.0F, 0.0F, -0.3F + (float) ((int) remainingHeight) * 0.02F);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);

        float halfWidth = 0.5F;
        float horizontalOffset = 0.0F;
        float depthOffset = 0.0F;
        int layer = 0;

        // All layers go into a single GL_QUADS batch of four vertices each; if remainingHeight
        // starts at zero or below, the batch is drawn empty.
        buffer.func_181668_a(
                org.lwjgl.opengl.GL11.GL_QUADS,
                DefaultVertexFormats.field_181707_g
        );
        // Stack alternating, mirrored flame layers until the entity's height is covered
        while (remainingHeight > 0.0F) {
            // Even layers use sprite0 and odd layers use sprite1.
            TextureAtlasSprite sprite = (layer % 2 == 0) ? sprite0 : sprite1;
            float minU = sprite.func_94209_e();
            float minV = sprite.func_94206_g();
            float maxU = sprite.func_94212_f();
            float maxV = sprite.func_94210_h();

            // U is mirrored for layer pairs 0-1, 4-5, 8-9 and so on, so every two sprites the
            // pattern flips horizontally.
            if ((layer / 2) % 2 == 0) {
                float swap = maxU;
                maxU = minU;
                minU = swap;
            }

            buffer.func_181662_b(halfWidth - horizontalOffset, 0.0F - verticalOffset, depthOffset).func_187315_a(maxU, maxV).func_181675_d();
            buffer.func_181662_b(-halfWidth - horizontalOffset, 0.0F - verticalOffset, depthOffset).func_187315_a(minU, maxV).func_181675_d();
            buffer.func_181662_b(-halfWidth - horizontalOffset, 1.4F - verticalOffset, depthOffset).func_187315_a(minU, minV).func_181675_d();
            buffer.func_181662_b(halfWidth - horizontalOffset, 1.4F - verticalOffset, depthOffset).func_187315_a(maxU, minV).func_181675_d();

            // Each pass narrows the quad by 10% and moves it 0.03 forward so overlapping layers
            // sit at distinct depths; the 0.45 decrement guarantees that the loop ends.
            remainingHeight -= 0.45F;
            verticalOffset -= 0.45F;
            halfWidth *= 0.9F;
            depthOffset += 0.03F;
            layer++;
        }
        tessellator.func_78381_a();

        // The pop undoes the translate, scale and rotate calls, and func_179145_e re-enables what
        // func_179140_f turned off at the start.
        GlStateManager.func_179121_F();
        GlStateManager.func_179145_e();
    }

    private void renderAmaterasuInFirstPerson(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        TextureAtlasSprite sprite = mc.func_147117_R().func_110572_b(AMATERASU_LAYER_1);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        float minU = sprite.func_94209_e();
        float minV = sprite.func_94206_g();
        float maxU = sprite.func_94212_f();
        float maxV = sprite.func_94210_h();

        // Colour alpha 0.9 with SRC_ALPHA / ONE_MINUS_SRC_ALPHA blending lets the scene show
        // through the flames; the calls at the end reverse each of these settings and reset the
        // colour to opaque white.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.9F);
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );
        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);

        // One flame quad on each side of the view
        for (int i = 0; i < 2; i++) {
            GlStateManager.func_179094_E();
            // For i = 0, side is -1, which moves the quad +0.24 in x and turns it -10 degrees; for
            // i = 1, side is +1, which mirrors both, and both quads are lowered by 0.36.
            float side = i * 2 - 1;
            GlStateManager.func_179109_b(-0.24F * side, -0.36F, 0.00F);
            GlStateManager.func_179114_b(10.0F * side, 0.0F, 1.0F, 0.0F);

            // Each quad gets its own begin and draw because the matrix changes between the two.
            buffer.func_181668_a(org.lwjgl.opengl.GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
            // U runs from maxU at -x to minU at +x, so the sprite appears mirrored.
            buffer.func_181662_b(-0.5D, -0.5D, -0.5D).func_187315_a(maxU, maxV).func_181675_d();
            buffer.func_181662_b(0.5D, -0.5D, -0.5D).func_187315_a(minU, maxV).func_181675_d();
            buffer.func_181662_b(0.5D, 0.5D, -0.5D).func_187315_a(minU, minV).func_181675_d();
            buffer.func_181662_b(-0.5D, 0.5D, -0.5D).func_187315_a(maxU, minV).func_181675_d();
            tessellator.func_78381_a();
            GlStateManager.func_179121_F();
        }

        GlStateManager.func_179084_k();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
