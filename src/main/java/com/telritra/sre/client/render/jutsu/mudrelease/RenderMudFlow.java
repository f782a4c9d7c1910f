/*
 * Draws 22 translucent, brown-tinted dirt cubes that lift over 24 ticks from a ring around the
 * entity to a point about four blocks up, then drop over 14 ticks onto spots scattered around the
 * entity's impact point. Each cube's start, peak and landing offsets come from its index alone, so
 * the pattern needs no stored state. The render method sets the blending, the tint and the dirt
 * sprite once, then renderMudBlock places each cube and RenderTexturedCube draws it.
 */
package com.telritra.sre.client.render.jutsu.mudrelease;

import com.telritra.sre.entities.jutsu.mudrelease.EntityMudFlow;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

public class RenderMudFlow extends Render<EntityMudFlow> {

   private static final int MUD_BLOCKS = 22;
   private static final float BLOCK_SIZE = 0.72F;

   public RenderMudFlow(RenderManager renderManager) {
      super(renderManager);
      this.field_76989_e = 0.0F;
   }

   @Override
   public void func_76986_a(EntityMudFlow entity, double x, double y, double z, float entityYaw, float partialTicks) {
      float alpha = entity.getVisualAlpha(partialTicks);
      // Below this alpha the flow is skipped before any GL state is touched.
      if (alpha <= 0.02F) {
         return;
      }

      this.func_110776_a(TextureMap.field_110575_b);
      GlStateManager.func_179147_l();
      GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      GlStateManager.func_179131_c(0.58F, 0.38F, 0.21F, alpha);

      // The sprite is looked up once per frame and shared by all cubes.
      TextureAtlasSprite sprite = Minecraft.func_71410_x().func_147117_R().func_110572_b("minecraft:blocks/dirt");
      for (int i = 0; i < MUD_BLOCKS; i++) {
         this.renderMudBlock(entity, x, y, z, partialTicks, sprite, i);
      }

      GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
      GlStateManager.func_179084_k();
   }

   private void renderMudBlock(EntityMudFlow entity, double x, double y, double z, float partialTicks,
         TextureAtlasSprite sprite, int index) {
      float age = entity.field_70173_aa + partialTicks;
      double[] start = this.startOffset(index);
      double[] top = this.topOffset(index);
      double[] landing = this.landingOffset(index);

      Vec3d impact = entity.getImpactPoint();
      // The impact point is made relative to the entity position, because every offset here is
      // added to the render origin x, y, z.
      double impactDx = impact.field_72450_a - entity.field_70165_t;
      double impactDy = impact.field_72448_b - entity.field_70163_u;
      double impactDz = impact.field_72449_c - entity.field_70161_v;

      double bx;
      double by;
      double bz;
      // Age 12 puts a cube halfway up and age 31 halfway down; from age 38 on, the fall factor
      // stays at 1 and the cube rests at its landing spot.
      if (age < 24.0F) {
         float rise = age / 24.0F;
         bx = this.lerp(start[0], top[0], rise);
         by = this.lerp(start[1], top[1], rise);
         bz = this.lerp(start[2], top[2], rise);
      } else {
         float fall = Math.min(1.0F, (age - 24.0F) / 14.0F);
         bx = this.lerp(top[0], impactDx + landing[0], fall);
         by = this.lerp(top[1], impactDy + landing[1], fall);
         bz = this.lerp(top[2], impactDz + landing[2], fall);
      }

      GlStateManager.func_179094_E();
      GlStateManager.func_179137_b(x + bx, y + by, z + bz);
      // The turn varies by index: index 10 turns 370 % 360 = 10 degrees.
      GlStateManager.func_179114_b(index * 37 % 360, 0.0F, 1.0F, 0.0F);
      GlStateManager.func_179152_a(BLOCK_SIZE, BLOCK_SIZE, BLOCK_SIZE);
      // The half-unit shift after scaling centres the 0..1 cube on the computed point.
      GlStateManager.func_179109_b(-0.5F, -0.5F, -0.5F);
      RenderTexturedCube.drawCube(sprite);
      GlStateManager.func_179121_F();
   }

   private double[] startOffset(int index) {
      // Consecutive indices turn 2.399963 radians apart, spreading the cubes round the circle; the
      // radius cycles from 0.50 to 1.38 over five indices and the height from 0.25 to 0.61 over
      // three.
      double angle = index * 2.399963D;
      double radius = 0.50D + (index % 5) * 0.22D;
      return new double[] {Math.cos(angle) * radius, 0.25D + (index % 3) * 0.18D, Math.sin(angle) * radius};
   }

   private double[] topOffset(int index) {
      double angle = index * 2.399963D;
      double radius = 0.80D + (index % 6) * 0.28D;
      return new double[] {Math.cos(angle) * radius, 4.00D + (index % 4) * 0.22D, Math.sin(angle) * radius};
   }

   private double[] landingOffset(int index) {
      double angle = index * 2.399963D;
      // Indices 0, 7, 14 and 21 land exactly on the impact point; the others land up to 2.52 away.
      double radius = (index % 7) * 0.42D;
      return new double[] {Math.cos(angle) * radius, 0.45D + (index % 2) * 0.22D, Math.sin(angle) * radius};
   }

   private double lerp(double from, double to, float progress) {
      return from + (to - from) * progress;
   }

   @Override
   protected ResourceLocation func_110775_a(EntityMudFlow entity) {
      return TextureMap.field_110575_b;
   }

   public static final IRenderFactory<EntityMudFlow> FACTORY = new IRenderFactory<EntityMudFlow>() {
      @Override
      public Render<? super EntityMudFlow> createRenderFor(RenderManager manager) {
         return new RenderMudFlow(manager);
      }
   };
}
