/*
 * Draws a thrown-weapon entity as an item model. The render method pushes the transform stack and
 * moves to the entity's position. It then orients the model along the flight direction, optionally
 * spins it, scales it uniformly, draws a new ItemStack of the configured item with the ground
 * transform and pops the stack. Subclasses choose only the item, scale, spin rate and axis through
 * the constructor, and applyFlightRotation holds all the orientation logic.
 */
package com.telritra.sre.client.render.weapon;

import com.telritra.sre.entities.weapon.EntityThrownWeapon;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Renderiza projetis de armas como itens.
 */
public class RenderThrownWeaponItem<T extends EntityThrownWeapon> extends Render<T> {

    public enum SpinAxis {
        NONE,
        X,
        Y,
        Z
    }

    private final Item item;
    private final float scale;
    private final float spinDegreesPerTick;
    private final SpinAxis spinAxis;

    public RenderThrownWeaponItem(RenderManager renderManager, Item item, float scale, float spinDegreesPerTick) {
        this(renderManager, item, scale, spinDegreesPerTick, SpinAxis.Y);
    }

    public RenderThrownWeaponItem(RenderManager renderManager, Item item, float scale, float spinDegreesPerTick, SpinAxis spinAxis) {
        super(renderManager);
        this.item = item;
        this.scale = scale;
        this.spinDegreesPerTick = spinDegreesPerTick;
        this.spinAxis = spinAxis;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // The push here and the pop at the end keep this entity's translate, rotations and scale
        // from carrying over into later rendering.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        applyFlightRotation(entity, partialTicks);
        GlStateManager.func_179152_a(scale, scale, scale);
        Minecraft.func_71410_x().func_175599_af().func_181564_a(new ItemStack(item), ItemCameraTransforms.TransformType.GROUND);
        GlStateManager.func_179121_F();
    }

    private void applyFlightRotation(T entity, float partialTicks) {
        // When grounded, the stored render yaw and pitch fix the resting pose. In flight, the
        // angles are interpolated linearly between two rotation fields by partialTicks, so 10 and
        // 20 at partialTicks 0.25 give 12.5.
        float yaw = entity.isInGround()
                ? entity.getRenderYaw()
                : entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        float pitch = entity.isInGround()
                ? entity.getRenderPitch()
                : entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks;

        GlStateManager.func_179114_b(yaw, 0.0f, 1.0f, 0.0f);
        // Tilts about X by 90 minus pitch: a pitch of 0 tilts 90 degrees, and a pitch of 90 tilts
        // none.
        GlStateManager.func_179114_b(90.0f - pitch, 1.0f, 0.0f, 0.0f);

        if (!entity.isInGround() && spinDegreesPerTick != 0.0f && spinAxis != SpinAxis.NONE) {
            // The angle grows with the tick counter without wrapping. For example, 36 degrees per
            // tick at a count of 10 and partialTicks 0.5 gives 378 degrees.
            float spin = (entity.field_70173_aa + partialTicks) * spinDegreesPerTick;
            switch (spinAxis) {
                case X:
                    GlStateManager.func_179114_b(spin, 1.0f, 0.0f, 0.0f);
                    break;
                case Z:
                    GlStateManager.func_179114_b(spin, 0.0f, 0.0f, 1.0f);
                    break;
                case Y:
                default:
                    GlStateManager.func_179114_b(spin, 0.0f, 1.0f, 0.0f);
                    break;
            }
        }
    }

    @Override
    protected ResourceLocation func_110775_a(T entity) {
        return null;
    }
}
