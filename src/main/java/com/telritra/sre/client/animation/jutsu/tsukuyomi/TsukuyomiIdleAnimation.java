/*
 * Sets a biped model into a fixed Tsukuyomi pose and back to default transforms. apply writes the
 * constant pose below; reset writes zero rotations and fixed pivot offsets; both route every part
 * through applyPart, which overwrites all three rotations and all three pivot coordinates. Nothing
 * here restores the model on its own, so a caller that applies the pose must call reset for the
 * model to leave it. Both methods skip a null model, and applyPart skips a null part, so a partly
 * built model only gets the parts it has.
 */
package com.telritra.sre.client.animation.jutsu.tsukuyomi;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;

/**
 * Static placeholder pose for the Tsukuyomi jutsu.
 */
public final class TsukuyomiIdleAnimation {

    // -----------------------------
    // Centralized placeholder pose
    // -----------------------------
    private static final float BODY_ROT_X = deg(0.0F);
    private static final float BODY_ROT_Y = deg(0.0F);
    private static final float BODY_ROT_Z = deg(0.0F);
    private static final float BODY_POS_X = 0.0F;
    private static final float BODY_POS_Y = 0.0F;
    private static final float BODY_POS_Z = 0.0F;

    // Right arm
    private static final float RIGHT_ARM_ROT_X = deg(0.0F);
    private static final float RIGHT_ARM_ROT_Y = deg(0.0F);
    /**
     * The arms are rolled 90 degrees about Z in opposite directions, right positive and left
     * negative, so they mirror each other; their pivots of -5/5 and 2 equal the values reset
     * writes, so only rotation changes for the arms.
     */
    private static final float RIGHT_ARM_ROT_Z = deg(90.0F);
    private static final float RIGHT_ARM_POS_X = -5.0F;
    private static final float RIGHT_ARM_POS_Y = 2.0F;
    private static final float RIGHT_ARM_POS_Z = 0.0F;

    // Left arm
    private static final float LEFT_ARM_ROT_X = deg(0.0F);
    private static final float LEFT_ARM_ROT_Y = deg(0.0F);
    private static final float LEFT_ARM_ROT_Z = deg(-90.0F);
    private static final float LEFT_ARM_POS_X = 5.0F;
    private static final float LEFT_ARM_POS_Y = 2.0F;
    private static final float LEFT_ARM_POS_Z = 0.0F;

    // Legs
    private static final float RIGHT_LEG_ROT_X = deg(0.0F);
    private static final float RIGHT_LEG_ROT_Y = deg(0.0F);
    private static final float RIGHT_LEG_ROT_Z = deg(0.0F);
    /**
     * The leg pivots are 0,0,0 here while reset writes -1.9/1.9 and 12, so applying the pose moves
     * the leg pivots even though their rotation stays at zero.
     */
    private static final float RIGHT_LEG_POS_X = 0.0F;
    private static final float RIGHT_LEG_POS_Y = 0.0F;
    private static final float RIGHT_LEG_POS_Z = 0.0F;

    private static final float LEFT_LEG_ROT_X = deg(0.0F);
    private static final float LEFT_LEG_ROT_Y = deg(0.0F);
    private static final float LEFT_LEG_ROT_Z = deg(0.0F);
    private static final float LEFT_LEG_POS_X = 0.0F;
    private static final float LEFT_LEG_POS_Y = 0.0F;
    private static final float LEFT_LEG_POS_Z = 0.0F;

    private TsukuyomiIdleAnimation() {
    }

    /** Applies the held pose to the model's body, arms and legs. */
    public static void apply(ModelBiped model) {
        if (model == null) return;

        applyPart(model.field_78115_e, BODY_ROT_X, BODY_ROT_Y, BODY_ROT_Z, BODY_POS_X, BODY_POS_Y, BODY_POS_Z);
        applyPart(model.field_178723_h, RIGHT_ARM_ROT_X, RIGHT_ARM_ROT_Y, RIGHT_ARM_ROT_Z, RIGHT_ARM_POS_X, RIGHT_ARM_POS_Y, RIGHT_ARM_POS_Z);
        applyPart(model.field_178724_i, LEFT_ARM_ROT_X, LEFT_ARM_ROT_Y, LEFT_ARM_ROT_Z, LEFT_ARM_POS_X, LEFT_ARM_POS_Y, LEFT_ARM_POS_Z);
        applyPart(model.field_178721_j, RIGHT_LEG_ROT_X, RIGHT_LEG_ROT_Y, RIGHT_LEG_ROT_Z, RIGHT_LEG_POS_X, RIGHT_LEG_POS_Y, RIGHT_LEG_POS_Z);
        applyPart(model.field_178722_k, LEFT_LEG_ROT_X, LEFT_LEG_ROT_Y, LEFT_LEG_ROT_Z, LEFT_LEG_POS_X, LEFT_LEG_POS_Y, LEFT_LEG_POS_Z);
    }

    /** Restores vanilla body, arm and leg transforms. */
    public static void reset(ModelBiped model) {
        if (model == null) return;

        // Every rotation goes back to 0 whatever the pose used, and the pivots are set to fixed
        // numbers rather than to values saved before apply.
        applyPart(model.field_78115_e, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        applyPart(model.field_178723_h, 0.0F, 0.0F, 0.0F, -5.0F, 2.0F, 0.0F);
        applyPart(model.field_178724_i, 0.0F, 0.0F, 0.0F, 5.0F, 2.0F, 0.0F);
        applyPart(model.field_178721_j, 0.0F, 0.0F, 0.0F, -1.9F, 12.0F, 0.0F);
        applyPart(model.field_178722_k, 0.0F, 0.0F, 0.0F, 1.9F, 12.0F, 0.0F);
    }

    /**
     * Values are written absolutely, not added to the current ones, so the last call for a part
     * decides its transform.
     */
    private static void applyPart(ModelRenderer part,
                                  float rotX,
                                  float rotY,
                                  float rotZ,
                                  float posX,
                                  float posY,
                                  float posZ) {
        if (part == null) return;
        part.field_78795_f = rotX;
        part.field_78796_g = rotY;
        part.field_78808_h = rotZ;
        part.field_78800_c = posX;
        part.field_78797_d = posY;
        part.field_78798_e = posZ;
    }

    /**
     * Model rotations are in radians; for example 90 becomes about 1.5708 and -90 about -1.5708.
     */
    private static float deg(float value) {
        return (float) Math.toRadians(value);
    }
}
