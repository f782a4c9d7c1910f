// Part of the Minecraft/Forge stand-in: a model part with its boxes, pivot, angles and children; drawing does nothing.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

public class ModelRenderer {
    private int textureOffsetX;
    private int textureOffsetY;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78806_j = true;
    public List<ModelBox> field_78804_l = new ArrayList<>();
    public List<ModelRenderer> field_78805_m;

    /**
     * Ignores the model, unlike Minecraft, which adds the part to the model's box list and takes
     * its texture size.
     */
    public ModelRenderer(ModelBase model) {
    }

    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this(model);
        this.func_78784_a(texOffX, texOffY);
    }

    /** addChild */
    public void func_78792_a(ModelRenderer renderer) {
        if (this.field_78805_m == null) {
            this.field_78805_m = new ArrayList<>();
        }
        this.field_78805_m.add(renderer);
    }

    /** setTextureOffset */
    public ModelRenderer func_78784_a(int x, int y) {
        this.textureOffsetX = x;
        this.textureOffsetY = y;
        return this;
    }

    /** addBox */
    public ModelRenderer func_78789_a(float offX, float offY, float offZ, int width, int height, int depth) {
        this.func_78790_a(offX, offY, offZ, width, height, depth, 0.0F);
        return this;
    }

    /** addBox, grown by scaleFactor */
    public void func_78790_a(float offX, float offY, float offZ, int width, int height, int depth, float scaleFactor) {
        // Mirror is always false here; Minecraft passes the part's own mirror flag.
        this.field_78804_l.add(new ModelBox(this, this.textureOffsetX, this.textureOffsetY, offX, offY, offZ, width, height, depth,
                scaleFactor, false));
    }

    /** setRotationPoint */
    public void func_78793_a(float rotationPointXIn, float rotationPointYIn, float rotationPointZIn) {
        this.field_78800_c = rotationPointXIn;
        this.field_78797_d = rotationPointYIn;
        this.field_78798_e = rotationPointZIn;
    }

    /** render */
    public void func_78785_a(float scale) {
    }

    /** postRender */
    public void func_78794_c(float scale) {
    }
}
