/*
 * Draws a client-side effect for any entity whose entity data holds a positive "tsukuyomiTicks"
 * integer. The client tick handler counts that value down once per tick, records which ids are
 * active, and pins each active living entity's body yaw to a value cached in LOCKED_BODY_YAW. The
 * pre and post living render hooks do three things: the pre hook clears two arm flags of a biped
 * model, and the post hook restores them, redraws those arms through TsukuyomiIdleAnimation for
 * client players, and places a cross model behind the entity using the cached yaw. For the local
 * player, the overlay and fog hooks tint the screen and fog while the effect lasts.
 */
package com.telritra.sre.client.render.jutsu;

import com.telritra.sre.client.animation.jutsu.tsukuyomi.TsukuyomiIdleAnimation;
import com.telritra.sre.client.render.models.ModelTsukuyomiCross;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

/**
 * All state lives in static collections keyed by the integer from func_145782_y, so it outlives
 * any single event and is shared by every instance.
 */
public class TsukuyomiRenderHandler {
    private static final ModelTsukuyomiCross CROSS_MODEL = new ModelTsukuyomiCross();
    private static final ResourceLocation CROSS_TEXTURE = new ResourceLocation("minecraft", "textures/blocks/stone.png");
    private static final ResourceLocation TSUKUYOMI_SKY =
            new ResourceLocation("sre", "textures/environment/tsukuyomi.png");
    /**
     * Height of the cross above the entity's render origin, in the same units as event.getY().
     */
    private static final double CROSS_Y_OFFSET = 0.45D;
    /**
     * Distance the cross is pushed back from the origin along the body yaw.
     */
    private static final double CROSS_BACK_OFFSET = 0.48D;
    /**
     * Yaw cached per id while the entity stays active; getOrCreateLockedBodyYaw fills it, and it
     * is trimmed to the active set at the end of each client tick.
     */
    private static final Map<Integer, Float> LOCKED_BODY_YAW = new HashMap<>();
    /**
     * Ids whose arm flags were cleared in the pre event; the post event restores flags only for
     * ids it removes from this set.
     */
    private static final Set<Integer> HIDDEN_ARMS = new HashSet<>();
    /**
     * Ids active at the previous tick, compared with the current tick to find effects that just
     * ended.
     */
    private static final Set<Integer> LAST_ACTIVE_ENTITIES = new HashSet<>();

    /**
     * Entities that are inactive, or whose renderer model is not a ModelBiped, are left untouched.
     */
    @SubscribeEvent
    public void onRenderLivingPre(RenderLivingEvent.Pre<?> event) {
        EntityLivingBase target = event.getEntity();
        if (target == null || !isTsukuyomiActive(target)) {
            return;
        }

        ModelBiped biped = getBipedModel(event.getRenderer());
        if (biped == null) {
            return;
        }

        // Hide the normal arms; they are drawn again in the idle pose after the body renders.
        biped.field_178723_h.field_78806_j = false;
        biped.field_178724_i.field_78806_j = false;
        HIDDEN_ARMS.add(target.func_145782_y());
    }

    /**
     * Arms are restored before the active check, so flags cleared in the pre event go back to true
     * even if isTsukuyomiActive now returns false.
     */
    @SubscribeEvent
    public void onRenderLivingPost(RenderLivingEvent.Post<?> event) {
        if (!(event.getEntity() instanceof EntityLivingBase)) {
            return;
        }
        EntityLivingBase target = event.getEntity();

        ModelBiped biped = getBipedModel(event.getRenderer());
        if (biped != null && HIDDEN_ARMS.remove(target.func_145782_y())) {
            biped.field_178723_h.field_78806_j = true;
            biped.field_178724_i.field_78806_j = true;
            renderTsukuyomiIdleArms(target, event, biped);
        }

        if (!isTsukuyomiActive(target)) {
            return;
        }

        // Place the cross behind the entity, facing along its body yaw.
        float bodyYaw = getRenderBodyYaw(target, event.getPartialRenderTick());
        // 0.017453292 converts degrees to radians; for example, a body yaw of 90 gives about
        // 1.5708.
        float yawRad = bodyYaw * 0.017453292F;
        double backX = MathHelper.func_76126_a(yawRad) * CROSS_BACK_OFFSET;
        double backZ = -MathHelper.func_76134_b(yawRad) * CROSS_BACK_OFFSET;

        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(event.getX() + backX, event.getY() + CROSS_Y_OFFSET, event.getZ() + backZ);
        // The rotation uses the same yaw as the offset, so the cross's position and turn come from
        // one value.
        GlStateManager.func_179114_b(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179091_B();
        GlStateManager.func_179129_p();

        Minecraft.func_71410_x().func_110434_K().func_110577_a(CROSS_TEXTURE);
        // The last argument, 0.0625, matches the scale passed to the arm parts in
        // renderTsukuyomiIdleArms.
        CROSS_MODEL.func_78088_a(target, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F);

        GlStateManager.func_179089_o();
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();
    }

    /**
     * Redraws only the two arm parts of an active client player, from the same origin and yaw
     * rotation as the cross but without its offsets.
     */
    private void renderTsukuyomiIdleArms(EntityLivingBase target, RenderLivingEvent.Post<?> event, ModelBiped biped) {
        if (target == null || biped == null || !isTsukuyomiActive(target) || !(target instanceof AbstractClientPlayer)) {
            return;
        }

        AbstractClientPlayer player = (AbstractClientPlayer) target;
        float bodyYaw = getRenderBodyYaw(target, event.getPartialRenderTick());

        GlStateManager.func_179094_E();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        GlStateManager.func_179137_b(event.getX(), event.getY(), event.getZ());
        GlStateManager.func_179114_b(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179091_B();

        GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
        GlStateManager.func_179109_b(0.0F, -1.501F, 0.0F);

        // Binds the texture returned by the player's func_110306_p before the arm parts are drawn.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(player.func_110306_p());
        // Within this one call, apply and reset bracket the two arm renders, and both arm flags
        // are forced to true between them.
        TsukuyomiIdleAnimation.apply(biped);
        biped.field_178723_h.field_78806_j = true;
        biped.field_178724_i.field_78806_j = true;
        biped.field_178723_h.func_78785_a(0.0625F);
        biped.field_178724_i.func_78785_a(0.0625F);
        TsukuyomiIdleAnimation.reset(biped);

        GlStateManager.func_179084_k();
        GlStateManager.func_179089_o();
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();
    }

    /**
     * Acts only for the ALL overlay type, not once for each element type, and only while the local
     * player is affected.
     */
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        if (!isTsukuyomiActive(player)) {
            return;
        }

        // Width and height come from ScaledResolution, the units in which drawFullscreenTexture
        // builds its quad.
        ScaledResolution res = new ScaledResolution(mc);
        int width = res.func_78326_a();
        int height = res.func_78328_b();

        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179147_l();
        GlStateManager.func_187428_a(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );
        mc.func_110434_K().func_110577_a(TSUKUYOMI_SKY);
        // With the SRC_ALPHA and ONE_MINUS_SRC_ALPHA factors set above, the fourth value, 0.78,
        // lets part of the scene show through; the call at the end restores 1.0 so later drawing
        // is not faded.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 0.78F);
        drawFullscreenTexture(width, height);
        GlStateManager.func_179084_k();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * While the local player is affected, the fog color becomes RGB 0.56, 0.09, 0.09; otherwise
     * the event is not changed.
     */
    @SubscribeEvent
    public void onFogColors(EntityViewRenderEvent.FogColors event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (!isTsukuyomiActive(mc.field_71439_g)) {
            return;
        }

        event.setRed(0.56F);
        event.setGreen(0.09F);
        event.setBlue(0.09F);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each active entity loses exactly one tick per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        EntityPlayer player = mc.field_71439_g;
        // With no player or world, both caches are emptied so stale ids cannot match entities
        // later.
        if (player == null || mc.field_71441_e == null) {
            LOCKED_BODY_YAW.clear();
            LAST_ACTIVE_ENTITIES.clear();
            return;
        }

        // Count down the effect and keep affected bodies turned to a fixed yaw.
        Set<Integer> activeEntities = new HashSet<>();
        for (Entity entity : mc.field_71441_e.field_72996_f) {
            // An entity with 3 ticks stores 2 and is active this tick. At 1 it stores 0 but still
            // counts as active, keeping its locked yaw for that last tick, and it drops out on the
            // following tick.
            int ticks = entity.getEntityData().func_74762_e("tsukuyomiTicks");
            if (ticks > 0) {
                entity.getEntityData().func_74768_a("tsukuyomiTicks", ticks - 1);
                activeEntities.add(entity.func_145782_y());

                if (entity instanceof EntityLivingBase) {
                    EntityLivingBase living = (EntityLivingBase) entity;
                    float lockedYaw = getOrCreateLockedBodyYaw(living);
                    // Writing the same value to both yaw fields leaves no difference for
                    // interpolation to blend across.
                    living.field_70761_aq = lockedYaw;
                    living.field_70760_ar = lockedYaw;
                }
            }
        }

        // Ids active last tick but not now have just finished, so their player model pose is reset
        // once.
        for (Integer entityId : LAST_ACTIVE_ENTITIES) {
            if (!activeEntities.contains(entityId)) {
                resetEntityPlayerModelPose(mc, entityId);
            }
        }

        LAST_ACTIVE_ENTITIES.clear();
        LAST_ACTIVE_ENTITIES.addAll(activeEntities);
        // Dropping finished ids lets a later effect on the same entity read a fresh starting yaw.
        LOCKED_BODY_YAW.keySet().retainAll(activeEntities);
    }

    /**
     * Only acts when the id still resolves to an AbstractClientPlayer in the world; it then resets
     * the pose on the biped model of that entity's renderer.
     */
    private void resetEntityPlayerModelPose(Minecraft mc, int entityId) {
        if (mc == null || mc.field_71441_e == null) {
            return;
        }

        Entity entity = mc.field_71441_e.func_73045_a(entityId);
        if (!(entity instanceof AbstractClientPlayer)) {
            return;
        }

        RenderLivingBase<?> renderer = (RenderLivingBase<?>) mc.func_175598_ae().func_78713_a(entity);
        ModelBiped biped = getBipedModel(renderer);
        TsukuyomiIdleAnimation.reset(biped);
    }

    private boolean isTsukuyomiActive(Entity entity) {
        // A null entity counts as inactive, as does any tag value of 0 or below.
        return entity != null && entity.getEntityData().func_74762_e("tsukuyomiTicks") > 0;
    }

    /**
     * Callers treat the null result, returned for a null renderer or a model that is not a
     * ModelBiped, as a reason to skip.
     */
    private ModelBiped getBipedModel(RenderLivingBase<?> renderer) {
        if (renderer == null) {
            return null;
        }
        ModelBase model = renderer.func_177087_b();
        return model instanceof ModelBiped ? (ModelBiped) model : null;
    }

    /**
     * A cached locked yaw takes precedence, so an affected entity renders at one fixed yaw
     * whatever partialTick is. Any other entity blends from field_70760_ar to field_70761_aq.
     */
    private float getRenderBodyYaw(EntityLivingBase entity, float partialTick) {
        if (entity == null) {
            return 0.0F;
        }

        Float lockedYaw = LOCKED_BODY_YAW.get(entity.func_145782_y());
        if (lockedYaw != null) {
            return lockedYaw;
        }

        return interpolateYaw(entity.field_70760_ar, entity.field_70761_aq, partialTick);
    }

    /**
     * Only the first call for an id reads a start value; later calls return the cached one until
     * the id is trimmed.
     */
    private float getOrCreateLockedBodyYaw(EntityLivingBase entity) {
        Integer entityId = entity.func_145782_y();
        Float lockedYaw = LOCKED_BODY_YAW.get(entityId);
        if (lockedYaw != null) {
            return lockedYaw;
        }

        // Prefer the yaw stored in the entity data (a float tag).
        float startYaw = entity.field_70761_aq;
        if (entity.getEntityData().func_150297_b("tsukuyomiBodyYaw", Constants.NBT.TAG_FLOAT)) {
            startYaw = entity.getEntityData().func_74760_g("tsukuyomiBodyYaw");
        }

        // Without a float tag, the field_70761_aq value held at activation becomes the lock.
        LOCKED_BODY_YAW.put(entityId, startYaw);
        return startYaw;
    }

    /**
     * The difference passes through func_76142_g before scaling: partialTick 0 yields prevYaw, and
     * partialTick 0.5 with prevYaw 10 adds half of func_76142_g(yaw - 10).
     */
    private float interpolateYaw(float prevYaw, float yaw, float partialTick) {
        return prevYaw + MathHelper.func_76142_g(yaw - prevYaw) * partialTick;
    }

    private void drawFullscreenTexture(int width, int height) {
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // The four vertices span the whole screen and map the full texture.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // The order runs (0,height), (width,height), (width,0), (0,0) with texture coordinates
        // (0,1), (1,1), (1,0), (0,0). As a result, v 0 lands at screen y 0 and v 1 at y height,
        // all at depth -90.
        buffer.func_181662_b(0.0D, height, -90.0D).func_187315_a(0.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(width, height, -90.0D).func_187315_a(1.0D, 1.0D).func_181675_d();
        buffer.func_181662_b(width, 0.0D, -90.0D).func_187315_a(1.0D, 0.0D).func_181675_d();
        buffer.func_181662_b(0.0D, 0.0D, -90.0D).func_187315_a(0.0D, 0.0D).func_181675_d();
        tessellator.func_78381_a();
    }
}
