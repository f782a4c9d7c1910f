/*
 * Draws a rising column of blocks whose block state and height both come from the entity. Whole
 * blocks are stacked one unit apart, then a block squashed vertically covers any fraction of a
 * unit left over. All of it runs inside one saved matrix, so the per-block upward moves are undone
 * before the next renderer draws.
 */
package com.telritra.sre.client.render.jutsu.earthrelease;

import com.telritra.sre.entities.jutsu.earthrelease.EntityRisingEarth;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.IRenderFactory;

public class RenderRisingEarth extends Render<EntityRisingEarth> {

    public RenderRisingEarth(RenderManager manager) {
        super(manager);
    }

    @Override
    public void func_76986_a(EntityRisingEarth entity, double x, double y, double z,
                             float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);

        // Block models sample the block atlas, so it is bound instead of an entity texture;
        // standard lighting is switched off for the block draws and switched back on before the
        // matrix is restored.
        func_110776_a(TextureMap.field_110575_b);
        RenderHelper.func_74518_a();

        IBlockState renderState = entity.getRenderState();
        float height = entity.getCurrentHeight(partialTicks);
        // The height splits into whole blocks and a fraction: a height of 2.4 gives two full
        // blocks plus one block scaled to about 0.4 of its height.
        int fullBlocks = (int) height;
        float remainder = height - fullBlocks;

        // Moves half a block on x and z so each unit block is centred on the entity position
        // rather than having its corner there.
        GlStateManager.func_179109_b(-0.5F, 0.0F, -0.5F);

        for (int i = 0; i < fullBlocks; i++) {
            Minecraft.func_71410_x().func_175602_ab()
                    .func_175016_a(renderState, 1.0F);
            // Each full block raises the origin by one, so the next block, or the partial one,
            // sits directly on top.
            GlStateManager.func_179109_b(0.0F, 1.0F, 0.0F);
        }

        // A whole-number height leaves no remainder and skips the partial block.
        if (remainder > 0.0F) {
            // The vertical scale gets its own save and restore so it applies only to the partial
            // block.
            GlStateManager.func_179094_E();
            GlStateManager.func_179152_a(1.0F, remainder, 1.0F);
            Minecraft.func_71410_x().func_175602_ab()
                    .func_175016_a(renderState, 1.0F);
            GlStateManager.func_179121_F();
        }

        RenderHelper.func_74519_b();
        GlStateManager.func_179121_F();
    }

    @Override
    protected ResourceLocation func_110775_a(EntityRisingEarth entity) {
        return TextureMap.field_110575_b;
    }

    public static final IRenderFactory<EntityRisingEarth> FACTORY =
            new IRenderFactory<EntityRisingEarth>() {
                @Override
                public Render<? super EntityRisingEarth> createRenderFor(RenderManager manager) {
                    return new RenderRisingEarth(manager);
                }
            };
}
