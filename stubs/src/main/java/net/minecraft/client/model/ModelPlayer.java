// Part of the Minecraft/Forge stand-in: the player model (64x64 skin), with thin arms for slim skins.
package net.minecraft.client.model;

public class ModelPlayer extends ModelBiped {
    public ModelPlayer(float modelSize, boolean smallArmsIn) {
        super(modelSize, 0.0F, 64, 64);
        if (smallArmsIn) {
            this.field_178723_h = new ModelRenderer(this, 40, 16);
            this.field_178723_h.func_78790_a(-2.0F, -2.0F, -2.0F, 3, 12, 4, modelSize);
            this.field_178723_h.func_78793_a(-5.0F, 2.5F, 0.0F);
            this.field_178724_i = new ModelRenderer(this, 32, 48);
            this.field_178724_i.func_78790_a(-1.0F, -2.0F, -2.0F, 3, 12, 4, modelSize);
            this.field_178724_i.func_78793_a(5.0F, 2.5F, 0.0F);
        }
    }
}
