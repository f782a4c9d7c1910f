package com.telritra.sre.client.render.jutsu.icerelease;

import com.telritra.sre.client.render.models.ModelIceDemonicMirror;
import com.telritra.sre.entities.jutsu.icerelease.EntityIceDemonicMirrors;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.fml.client.registry.IRenderFactory;

import org.lwjgl.opengl.GL11;

/**
 * Client-side rendering for Demonic Mirrors:
 * - each mirror visual always uses ice texture
 * - active mirror is drawn louder (higher alpha)
 * - the player is rendered inside EVERY mirror, including inactive ones
 */
public class RenderIceDemonicMirrors extends Render<EntityIceDemonicMirrors> {
	private static final ResourceLocation ICE_TEXTURE =
			new ResourceLocation("minecraft:textures/blocks/ice.png");

	private static final float MODEL_SCALE = 0.0625F;
	private static final float MIRROR_SCALE_X = 1.20F;
	private static final float MIRROR_SCALE_Y = 1.20F;
	private static final float MIRROR_SCALE_Z = 1.00F;
	private static final float ICE_TEXTURE_TILE = 8.0F;

	private static final float OWNER_SCALE = 0.90F;
	private static final float OWNER_FLAT_Z_SCALE = 0.02F;
	private static final float OWNER_Y_OFFSET = 0.05F;
	private static final float OWNER_Z_OFFSET = 0.04F;

	/** Non-zero while the owner is being drawn inside a mirror. */
	private static int mirrorOwnerRenderDepth = 0;

	private final ModelIceDemonicMirror model = new ModelIceDemonicMirror();

	public RenderIceDemonicMirrors(RenderManager renderManager) {
		super(renderManager);
	}

	@Override
	public void func_76986_a(EntityIceDemonicMirrors entity, double x, double y, double z, float entityYaw, float partialTicks) {
		// Push the matrix, draw unlit, and use standard alpha blending (source alpha
		// over one minus source alpha). Culling is off so the glass shows from both sides.
		GlStateManager.func_179094_E();
		GlStateManager.func_179140_f();
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GlStateManager.func_179129_p();

		EntityPlayer owner = resolveOwner(entity);
		int activeMirror = entity.getActiveMirror();

		for (int i = 0; i < entity.getTotalMirrorCount(); i++) {
			// Reset shared GL toggles every mirror so one draw does not bleed state into next.
			GlStateManager.func_179140_f();
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			GlStateManager.func_179129_p();

			Vec3d mirrorPos = entity.getMirrorPosition(i);
			float yawToCenter = getYawToCenter(entity, mirrorPos.field_72450_a, mirrorPos.field_72449_c);
			float pitch = entity.getMirrorPitch(i);

			// Alpha is in 255ths: active mirror 185/255 (0.725) and others 145/255 (0.569). The
			// skin uses 250/255 and 210/255.
			float mirrorAlpha = i == activeMirror ? 0.7254902F : 0.5686275F;
			float skinAlpha = i == activeMirror ? 0.98039216F : 0.8235294F;

			renderMirrorAt(
					entity,
					owner,
					mirrorPos.field_72450_a,
					mirrorPos.field_72448_b + 0.05,
					mirrorPos.field_72449_c,
					yawToCenter,
					pitch,
					mirrorAlpha,
					skinAlpha,
					partialTicks,
					x,
					y,
					z
										  );
		}

		// Undoes the toggles set above, except that lighting is left enabled even though it was
		// disabled at the start.
		GlStateManager.func_179089_o();
		GlStateManager.func_179084_k();
		GlStateManager.func_179145_e();

		GlStateManager.func_179121_F();
	}

	/**
	 * Yaw that turns a mirror toward the entity centre, in degrees from atan2(dx, dz). A mirror
	 * due -X of the centre gives dx>0, dz=0, so 90°.
	 */
	private float getYawToCenter(EntityIceDemonicMirrors entity, double mirrorX, double mirrorZ) {
		double dirX = entity.field_70165_t - mirrorX;
		double dirZ = entity.field_70161_v - mirrorZ;
		return (float) Math.toDegrees(Math.atan2(dirX, dirZ));
	}

	private void renderMirrorAt(EntityIceDemonicMirrors entity,
								@Nullable EntityPlayer owner,
								double mirrorX,
								double mirrorY,
								double mirrorZ,
								float yaw,
								float pitch,
								float mirrorAlpha,
								float skinAlpha,
								float partialTicks,
								double x,
								double y,
								double z) {
		// x, y, z is the entity's camera-relative origin, so each mirror adds its world offset
		// from the entity. Example: entity at 100, mirror at 102, x=3 gives relX=5.
		double relX = x + (mirrorX - entity.field_70165_t);
		double relY = y + (mirrorY - entity.field_70163_u);
		double relZ = z + (mirrorZ - entity.field_70161_v);

		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(relX, relY, relZ);
		GlStateManager.func_179114_b(yaw, 0.0F, 1.0F, 0.0F);
		// Pitch is applied after yaw, so the tilt is about the mirror's own horizontal axis.
		if (pitch != 0.0F) {
			GlStateManager.func_179114_b(pitch, 1.0F, 0.0F, 0.0F);
		}

		func_110776_a(ICE_TEXTURE);

		// The inner push keeps the mirror scale and tint out of the owner pass below.
		GlStateManager.func_179094_E();
		GlStateManager.func_179152_a(MIRROR_SCALE_X, MIRROR_SCALE_Y, MIRROR_SCALE_Z);
		// Light blue tint; alpha depends on whether this mirror is the active one.
		GlStateManager.func_179131_c(0.75F, 0.90F, 1.0F, mirrorAlpha);

		pushTextureTiling();
		model.func_78088_a(entity, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, MODEL_SCALE);
		popTextureTiling();

		// Reset immediately so owner pass is not tinted/transparent accidentally.
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179121_F();

		// Draw owner over mirror glass but still inside this mirror local transform.
		renderOwnerInMirror(entity, owner, skinAlpha, partialTicks);

		// Pops the push made at the top of this method.
		GlStateManager.func_179121_F();
	}

	private void renderOwnerInMirror(EntityIceDemonicMirrors mirrors,
									 @Nullable EntityPlayer owner,
									 float alpha,
									 float partialTicks) {
		// A null owner, or one with no renderer, gives an empty mirror.
		if (owner == null)
			return;

		Render<? super EntityPlayer> ownerRenderer = this.field_76990_c.func_78713_a(owner);
		if (ownerRenderer == null)
			return;

			// Keep owner color neutral for texture clarity; only alpha is adjusted.
			float clampedAlpha = Math.max(0.0F, Math.min(1.0F, alpha));

		// Save owner pose values because we render the entity instance in-place for mirror pass.
		float previousRenderYawOffset = owner.field_70761_aq;
		float previousPrevRenderYawOffset = owner.field_70760_ar;
		float previousYaw = owner.field_70177_z;
		float previousPrevYaw = owner.field_70126_B;
		float previousYawHead = owner.field_70759_as;
		float previousPrevYawHead = owner.field_70758_at;
		float previousPitch = owner.field_70125_A;
		float previousPrevPitch = owner.field_70127_C;
		boolean wasInvisible = owner.func_82150_aj();

		Minecraft minecraft = Minecraft.func_71410_x();
		Entity previousViewEntity = minecraft.func_175606_aa();
		// The view entity is swapped only when the owner is the camera entity. It is always put
		// back in finally.
		boolean swappedViewEntity = previousViewEntity == owner;

		GlStateManager.func_179094_E();
		// The owner is drawn at 0.9 size and squashed to 0.02 depth, 0.04 in front of the glass,
		// so it sits like a flat image on it.
		GlStateManager.func_179109_b(0.0F, OWNER_Y_OFFSET, OWNER_Z_OFFSET);
		GlStateManager.func_179152_a(OWNER_SCALE, OWNER_SCALE, OWNER_FLAT_Z_SCALE);
		GlStateManager.func_179145_e();
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, clampedAlpha);

		try {
			if (swappedViewEntity) {
				// Use the mirrors as the view entity while the owner is drawn.
				minecraft.func_175607_a(mirrors);
			}

			// Draw the owner even when invisible, in a fixed inside-mirror pose.
			if (wasInvisible) {
				owner.func_82142_c(false);
			}

			// Zeroing every rotation and its previous value makes the owner face straight out of
			// the mirror whatever the player is looking at.
			owner.field_70761_aq = 0.0F;
			owner.field_70760_ar = 0.0F;
			owner.field_70177_z = 0.0F;
			owner.field_70126_B = 0.0F;
			owner.field_70759_as = 0.0F;
			owner.field_70758_at = 0.0F;
			owner.field_70125_A = 0.0F;
			owner.field_70127_C = 0.0F;

			// Marks the mirror pass so the player render handler lets this draw through.
			mirrorOwnerRenderDepth++;
			// The origin is 0,0,0 because the mirror transform is already on the stack.
			ownerRenderer.func_76986_a(owner, 0.0D, 0.0D, 0.0D, 0.0F, partialTicks);
		} finally {
			// The guard keeps the counter from going negative.
			if (mirrorOwnerRenderDepth > 0)
				mirrorOwnerRenderDepth--;

			// Always restore so we do not affect normal first-person/third-person rendering.
			owner.field_70761_aq = previousRenderYawOffset;
			owner.field_70760_ar = previousPrevRenderYawOffset;
			owner.field_70177_z = previousYaw;
			owner.field_70126_B = previousPrevYaw;
			owner.field_70759_as = previousYawHead;
			owner.field_70758_at = previousPrevYawHead;
			owner.field_70125_A = previousPitch;
			owner.field_70127_C = previousPrevPitch;

			if (wasInvisible) {
				owner.func_82142_c(true);
			}
			if (swappedViewEntity) {
				minecraft.func_175607_a(previousViewEntity);
			}

			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
			// Lighting goes back off because the mirror loop draws unlit.
			GlStateManager.func_179140_f();
			GlStateManager.func_179121_F();
		}
	}

	/**
	 * Read by DemonicMirrorOwnerRenderHandler so it does not cancel the in-mirror draw.
	 */
	public static boolean isRenderingMirrorOwner() {
		return mirrorOwnerRenderDepth > 0;
	}

	/**
	 * GL_TEXTURE selects the texture matrix and GL_MODELVIEW the modelview matrix. UVs are scaled by
	 * ICE_TEXTURE_TILE, and modelview is left active. Each call must be paired with
	 * popTextureTiling.
	 */
	private void pushTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179094_E();
		GlStateManager.func_179096_D();
		GlStateManager.func_179152_a(ICE_TEXTURE_TILE, ICE_TEXTURE_TILE, 1.0F);
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	private void popTextureTiling() {
		GlStateManager.func_179128_n(GL11.GL_TEXTURE);
		GlStateManager.func_179121_F();
		GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
	}

	/**
	 * Returns null when there is no owner UUID, no client world, or the owner is not in that
	 * world.
	 */
	@Nullable
	private EntityPlayer resolveOwner(EntityIceDemonicMirrors entity) {
		UUID ownerId = entity.getOwnerUuid();
		if (ownerId == null)
			return null;

		Minecraft minecraft = Minecraft.func_71410_x();
		if (minecraft.field_71441_e == null)
			return null;

		return minecraft.field_71441_e.func_152378_a(ownerId);
	}

	@Override
	protected ResourceLocation func_110775_a(EntityIceDemonicMirrors entity) {
		return ICE_TEXTURE;
	}

	public static final IRenderFactory<EntityIceDemonicMirrors> FACTORY = new IRenderFactory<EntityIceDemonicMirrors>() {
		@Override
		public Render<? super EntityIceDemonicMirrors> createRenderFor(RenderManager manager) {
			return new RenderIceDemonicMirrors(manager);
		}
	};
}
