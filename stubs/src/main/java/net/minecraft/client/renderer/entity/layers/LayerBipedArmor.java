// Part of the Minecraft/Forge stand-in: the armour layer; picks each worn piece's model (the item's own when it has one).
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

/**
 * Unlike Minecraft's LayerBipedArmor, it binds no armour texture, applies no dye colour or
 * enchantment glint and leaves every model part visible for each slot; the choice of the inner
 * model for legs and the outer model otherwise matches the real one.
 */
public class LayerBipedArmor implements LayerRenderer<EntityLivingBase> {
    private static final EntityEquipmentSlot[] SLOTS = {
            EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET, EntityEquipmentSlot.HEAD};

    private final RenderLivingBase<?> renderer;
    protected ModelBiped field_177189_c;
    protected ModelBiped field_177186_d;

    public LayerBipedArmor(RenderLivingBase<?> rendererIn) {
        this.renderer = rendererIn;
        this.func_177177_a();
    }

    /** initArmor */
    protected void func_177177_a() {
        this.field_177189_c = new ModelBiped(0.5F);
        this.field_177186_d = new ModelBiped(1.0F);
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        for (EntityEquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.func_184582_a(slot);
            if (stack.func_77973_b() instanceof ItemArmor && ((ItemArmor) stack.func_77973_b()).field_77881_a == slot) {
                ModelBiped base = slot == EntityEquipmentSlot.LEGS ? this.field_177189_c : this.field_177186_d;
                ModelBiped model = stack.func_77973_b().getArmorModel(entity, stack, slot, base);
                if (model == null) {
                    model = base;
                }
                model.func_178686_a(this.renderer.func_177087_b());
                model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
                model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
            }
        }
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
