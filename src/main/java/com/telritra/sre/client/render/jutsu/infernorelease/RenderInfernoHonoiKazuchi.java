/*
 * Draws EntityInfernoHonoiKazuchi as a ring of 14 tapered flame stakes that spread outward as the
 * entity's progress grows. func_76986_a gets progress and fade for the partial tick and eases
 * progress with easeOutCubic. The eased value drives each stake's distance from centre and its
 * height. For each stake, it sets up a rotation that places the stake on the ring, turns it and
 * tilts it, then draws two layered quads through renderStake. The GL state it changes is restored
 * once the loop finishes.
 */
package com.telritra.sre.client.render.jutsu.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoHonoiKazuchi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderInfernoHonoiKazuchi extends Render<EntityInfernoHonoiKazuchi> {
  private static final String AMATERASU_LAYER_0 = "sre:blocks/amaterasu/amaterasu_layer_0";
  private static final String AMATERASU_LAYER_1 = "sre:blocks/amaterasu/amaterasu_layer_1";
  /**
   * 14 stakes at 25.714285° steps cover the full 360° ring.
   */
  private static final int STAKE_COUNT = 14;
  private static final float BASE_HEIGHT = 3.7F;
  private static final float BASE_WIDTH = 0.75F;

  public RenderInfernoHonoiKazuchi(RenderManager renderManager) {
    super(renderManager);
  }

  @Override
  public void func_76986_a(EntityInfernoHonoiKazuchi entity, double x, double y, double z, float entityYaw, float partialTicks) {
    float progress = entity.getProgress(partialTicks);
    float fade = entity.getFade(partialTicks);
    // A zero progress or a fully faded entity draws nothing, and the return comes before any GL
    // state is touched.
    if (progress <= 0.0F || fade <= 0.0F) {
      return;
    }

    TextureAtlasSprite layer0 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_0);
    TextureAtlasSprite layer1 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_1);
    // The visual radius scales with eased progress, so the ring starts at 0.36 and spreads to 0.36
    // + radius, plus the wave.
    float radius = (float)entity.getVisualRadius();
    float eased = easeOutCubic(progress);
    // Alpha follows fade linearly: a fade of 0.5 gives 0.47.
    float alpha = 0.94F * fade;

    GlStateManager.func_179094_E();
    // Lifts the ring 0.15 blocks above the entity's position.
    GlStateManager.func_179137_b(x, y + 0.15D, z);
    GlStateManager.func_179140_f();
    GlStateManager.func_179129_p();
    GlStateManager.func_179147_l();
    GlStateManager.func_187428_a(
      GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
      GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO
    );
    this.func_110776_a(TextureMap.field_110575_b);

    for (int i = 0; i < STAKE_COUNT; i++) {
      float angle = i * 25.714285F;
      // Each stake's phase is offset by 0.7 radians per index, so the ring ripples instead of
      // pulsing all at once. The swing is ±0.09 blocks.
      float wave = MathHelper.func_76126_a((entity.field_70173_aa + partialTicks) * 0.35F + i * 0.7F) * 0.09F;
      float distance = 0.36F + radius * eased + wave;
      // The index pattern i % 3 gives height factors of 0.88, 0.96 and 1.04. Stake 5, for example,
      // uses 1.04, so at full ease it is 3.7 * 1.04 ≈ 3.85 tall.
      float height = BASE_HEIGHT * (0.88F + (i % 3) * 0.08F) * eased;
      // Even-indexed stakes are full width and odd ones 78% as wide.
      float width = BASE_WIDTH * (i % 2 == 0 ? 1.0F : 0.78F);

      GlStateManager.func_179094_E();
      // The steps must run in this order: turn to the stake's angle, push out along Z to the ring,
      // turn about 180° with up to ±9° of fixed jitter, and then tilt about X.
      GlStateManager.func_179114_b(angle, 0.0F, 1.0F, 0.0F);
      GlStateManager.func_179109_b(0.0F, 0.0F, distance);
      GlStateManager.func_179114_b(180.0F + MathHelper.func_76126_a(i * 1.37F) * 9.0F, 0.0F, 1.0F, 0.0F);
      // The tilt runs from -18° at progress 0 to -30° at progress 1.
      GlStateManager.func_179114_b(-18.0F - progress * 12.0F, 1.0F, 0.0F, 0.0F);

      GlStateManager.func_179131_c(0.045F, 0.045F, 0.055F, alpha);
      renderStake(layer0, width, height);
      GlStateManager.func_179131_c(0.0F, 0.0F, 0.0F, alpha * 0.82F);
      // The inner layer is narrower and 12% taller, so its tip shows past the outer stake.
      renderStake(layer1, width * 0.68F, height * 1.12F);

      GlStateManager.func_179121_F();
    }

    GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    GlStateManager.func_179084_k();
    GlStateManager.func_179089_o();
    GlStateManager.func_179145_e();
    GlStateManager.func_179121_F();
  }

  /**
   * Builds a vertical quad narrowing from the full width at the base to a 12% tip, with the full
   * sprite UV stretched over it. Culling is off, so both faces show.
   */
  private void renderStake(TextureAtlasSprite sprite, float width, float height) {
    float halfWidth = width * 0.5F;
    float tipWidth = halfWidth * 0.12F;
    float minU = sprite.func_94209_e();
    float maxU = sprite.func_94212_f();
    float minV = sprite.func_94206_g();
    float maxV = sprite.func_94210_h();

    Tessellator tessellator = Tessellator.func_178181_a();
    BufferBuilder buffer = tessellator.func_178180_c();
    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    buffer.func_181662_b(-halfWidth, 0.0D, 0.0D).func_187315_a(minU, maxV).func_181675_d();
    buffer.func_181662_b(halfWidth, 0.0D, 0.0D).func_187315_a(maxU, maxV).func_181675_d();
    buffer.func_181662_b(tipWidth, height, 0.0D).func_187315_a(maxU, minV).func_181675_d();
    buffer.func_181662_b(-tipWidth, height, 0.0D).func_187315_a(minU, minV).func_181675_d();
    tessellator.func_78381_a();
  }

  /**
   * Clamps to 0..1, then returns 1 - (1 - t)^3, which rises fast and levels off. For example, 0.5
   * gives 1 - 0.125 = 0.875, and inputs above 1 give exactly 1.
   */
  private float easeOutCubic(float value) {
    float t = MathHelper.func_76131_a(value, 0.0F, 1.0F);
    float inv = 1.0F - t;
    return 1.0F - inv * inv * inv;
  }

  @Override
  protected ResourceLocation func_110775_a(EntityInfernoHonoiKazuchi entity) {
    return TextureMap.field_110575_b;
  }

  /**
   * Supplies a new renderer bound to the given manager whenever the registry asks for one.
   */
  public static final IRenderFactory<EntityInfernoHonoiKazuchi> FACTORY = new IRenderFactory<EntityInfernoHonoiKazuchi>() {
    @Override
    public Render<? super EntityInfernoHonoiKazuchi> createRenderFor(RenderManager manager) {
      return new RenderInfernoHonoiKazuchi(manager);
    }
  };
}
