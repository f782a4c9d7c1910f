/*
 * Draws a flame spike for EntityInfernoFlameSpike as two crossed pairs of tapered quads, each
 * textured with a sprite from the block atlas. func_76986_a reads the growth, active time, sink
 * progress and vertical offset from the entity at the partial tick, and turns them into a height,
 * width, alpha and sine flicker. renderFlameCross then sets up two perpendicular planes, and
 * renderVerticalQuad emits each one. The matrix, lighting, culling, blending and colour changes
 * made at the start are undone in reverse order at the end. FACTORY hands the renderer to the
 * registry.
 */
package com.telritra.sre.client.render.jutsu.infernorelease;

import com.telritra.sre.entities.jutsu.infernorelease.EntityInfernoFlameSpike;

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

public class RenderInfernoFlameSpike extends Render<EntityInfernoFlameSpike> {
  /**
   * Sprite names looked up in the block atlas on every frame: layer 0 is the wider outer cross and
   * layer 1 the narrower, taller inner one.
   */
  private static final String AMATERASU_LAYER_0 = "sre:blocks/amaterasu/amaterasu_layer_0";
  private static final String AMATERASU_LAYER_1 = "sre:blocks/amaterasu/amaterasu_layer_1";
  /**
   * Height in blocks when growth and the entity's visual scale are both 1.
   */
  private static final float BASE_HEIGHT = 5.2F;
  private static final float BASE_WIDTH = 1.05F;

  public RenderInfernoFlameSpike(RenderManager renderManager) {
    super(renderManager);
  }

  @Override
  public void func_76986_a(EntityInfernoFlameSpike entity, double x, double y, double z, float entityYaw, float partialTicks) {
    // Returning here happens before the matrix push, so nothing needs to be popped or restored.
    float growth = entity.getCurrentScale(partialTicks);
    if (growth <= 0.0F) {
      return;
    }

    float activeTime = entity.getActiveTime(partialTicks);
    float sinkProgress = entity.getSinkProgress(partialTicks);
    // Alpha fades as the spike sinks: a sink progress of 0.5 gives 0.92 - 0.25 = 0.67.
    float alpha = 0.92F - sinkProgress * 0.5F;
    float height = BASE_HEIGHT * growth * entity.getVisualScale();
    // Width grows only slightly with visual scale: a scale of 1 gives 1.05 * 1.0 = 1.05, and a
    // scale of 2 gives 1.05 * 1.15 ≈ 1.21.
    float width = BASE_WIDTH * (0.85F + entity.getVisualScale() * 0.15F);
    // Flicker swings between -0.10 and +0.10. It is added to one plane's width and taken from the
    // other, so the two planes pulse out of phase.
    float flicker = MathHelper.func_76126_a(activeTime * 0.52F) * 0.10F;

    GlStateManager.func_179094_E();
    GlStateManager.func_179137_b(x, y + entity.getAnimationYOffset(partialTicks), z);
    GlStateManager.func_179140_f();
    GlStateManager.func_179129_p();
    GlStateManager.func_179147_l();
    // Colour blends by source alpha, while the alpha channel keeps the source alpha unchanged.
    GlStateManager.func_187428_a(
      GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
      GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO
    );
    // Both sprites live on the block atlas, so binding it once covers both layers.
    this.func_110776_a(TextureMap.field_110575_b);

    TextureAtlasSprite layer0 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_0);
    TextureAtlasSprite layer1 = Minecraft.func_71410_x().func_147117_R().func_110572_b(AMATERASU_LAYER_1);

    // Colour stays set in the shared GL state, so each layer sets its own tint just before it is
    // drawn.
    GlStateManager.func_179131_c(0.05F, 0.05F, 0.06F, alpha);
    renderFlameCross(layer0, width, height, activeTime * 4.5F, flicker);
    GlStateManager.func_179131_c(0.0F, 0.0F, 0.0F, alpha * 0.84F);
    // The inner cross turns the opposite way and starts 45° off, so its planes fall between the
    // outer ones, and its flicker is inverted.
    renderFlameCross(layer1, width * 0.76F, height * 1.08F, activeTime * -5.5F + 45.0F, -flicker);

    // Resetting to white keeps this tint from carrying into later renders that share the GL
    // colour.
    GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    GlStateManager.func_179084_k();
    GlStateManager.func_179089_o();
    GlStateManager.func_179145_e();
    GlStateManager.func_179121_F();
  }

  /**
   * Pushes a matrix, turns it by yaw about Y, and draws one quad. It then turns a further 90° and
   * draws a second quad that is 4% shorter, with the flicker sign flipped. Popping the matrix
   * keeps both rotations local.
   */
  private void renderFlameCross(TextureAtlasSprite sprite, float width, float height, float yaw, float flicker) {
    GlStateManager.func_179094_E();
    GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
    renderVerticalQuad(sprite, width + flicker, height);
    GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);
    renderVerticalQuad(sprite, width - flicker, height * 0.96F);
    GlStateManager.func_179121_F();
  }

  /**
   * Builds a trapezoid in the XY plane with its base centred on the origin and its top narrowed to
   * 22% of the half-width. For example, a width of 1.05 gives a base from -0.525 to 0.525 and a
   * top from -0.1155 to 0.1155. The full sprite UV is stretched over it.
   */
  private void renderVerticalQuad(TextureAtlasSprite sprite, float width, float height) {
    float halfWidth = width * 0.5F;
    float topWidth = halfWidth * 0.22F;
    float minU = sprite.func_94209_e();
    float maxU = sprite.func_94212_f();
    float minV = sprite.func_94206_g();
    float maxV = sprite.func_94210_h();

    Tessellator tessellator = Tessellator.func_178181_a();
    BufferBuilder buffer = tessellator.func_178180_c();
    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    buffer.func_181662_b(-halfWidth, 0.0D, 0.0D).func_187315_a(minU, maxV).func_181675_d();
    buffer.func_181662_b(halfWidth, 0.0D, 0.0D).func_187315_a(maxU, maxV).func_181675_d();
    // The top vertices take minV, so the sprite shows upright, with maxV along the base.
    buffer.func_181662_b(topWidth, height, 0.0D).func_187315_a(maxU, minV).func_181675_d();
    buffer.func_181662_b(-topWidth, height, 0.0D).func_187315_a(minU, minV).func_181675_d();
    tessellator.func_78381_a();
  }

  /**
   * Returns the block atlas because every sprite drawn here comes from it.
   */
  @Override
  protected ResourceLocation func_110775_a(EntityInfernoFlameSpike entity) {
    return TextureMap.field_110575_b;
  }

  public static final IRenderFactory<EntityInfernoFlameSpike> FACTORY = new IRenderFactory<EntityInfernoFlameSpike>() {
    @Override
    public Render<? super EntityInfernoFlameSpike> createRenderFor(RenderManager manager) {
      return new RenderInfernoFlameSpike(manager);
    }
  };
}
