// Part of the Minecraft/Forge stand-in: a status effect kind, with its attribute modifiers and per-tick effect.
package net.minecraft.potion;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.GameData;

public class Potion {
    private static final Map<ResourceLocation, Potion> BY_NAME = new HashMap<>();

    static {
        // Only these thirteen vanilla effects are put in the lookup, so a name such as
        // minecraft:haste gives null unless other code registers it, unlike Minecraft.
        vanilla("speed", false, 8171462).func_111184_a(SharedMonsterAttributes.field_111263_d,
                "91AEAA56-376B-4498-935B-2F7F68070635", 0.2D, 2);
        vanilla("slowness", true, 5926017).func_111184_a(SharedMonsterAttributes.field_111263_d,
                "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D, 2);
        vanilla("strength", false, 9643043).func_111184_a(SharedMonsterAttributes.field_111264_e,
                "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0D, 0);
        vanilla("jump_boost", false, 2293580);
        vanilla("nausea", true, 5578058);
        vanilla("regeneration", false, 13458603);
        vanilla("resistance", false, 10044730);
        vanilla("invisibility", false, 8356754);
        vanilla("blindness", true, 2039587);
        vanilla("hunger", true, 5797459);
        vanilla("weakness", true, 4738376).func_111184_a(SharedMonsterAttributes.field_111264_e,
                "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0D, 0);
        vanilla("poison", true, 5149489);
        vanilla("wither", true, 3484199);
    }

    private final Map<IAttribute, AttributeModifier> attributeModifierMap = new LinkedHashMap<>();
    private String name = "";
    private boolean beneficial;
    private ResourceLocation registryName;

    /**
     * Both arguments are ignored, where Minecraft keeps whether the effect is bad and its liquid
     * colour.
     */
    protected Potion(boolean isBadEffect, int liquidColor) {
    }

    private static Potion vanilla(String name, boolean bad, int color) {
        return new Potion(bad, color).func_76390_b("effect." + name).setRegistryName("minecraft:" + name);
    }

    /** The effect with that registry name ("minecraft:" when no domain is given), or null. */
    @Nullable
    public static Potion func_180142_b(String location) {
        return BY_NAME.get(new ResourceLocation(location));
    }

    public final Potion setRegistryName(String name) {
        return setRegistryName(GameData.checkPrefix(name));
    }

    /**
     * Adds the effect to the lookup at once and may be called again, whereas Forge only sets the
     * name, registers separately and throws on a second name.
     */
    public final Potion setRegistryName(ResourceLocation name) {
        this.registryName = name;
        BY_NAME.put(name, this);
        return this;
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public Potion func_76390_b(String name) {
        this.name = name;
        return this;
    }

    public String func_76393_a() {
        return name;
    }

    public Potion func_188413_j() {
        this.beneficial = true;
        return this;
    }

    /** The vanilla per-tick effects: regeneration heals, poison and wither hurt. */
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        // Hunger does nothing here, where Minecraft adds exhaustion to a player each tick.
        if (this == MobEffects.field_76428_l) {
            if (entity.func_110143_aJ() < entity.func_110138_aP()) {
                entity.func_70691_i(1.0F);
            }
        } else if (this == MobEffects.field_76436_u) {
            if (entity.func_110143_aJ() > 1.0F) {
                entity.func_70097_a(DamageSource.field_76376_m, 1.0F);
            }
        } else if (this == MobEffects.field_82731_v) {
            entity.func_70097_a(DamageSource.field_82727_n, 1.0F);
        }
    }

    public boolean func_76397_a(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.field_76428_l) {
            interval = 50 >> amplifier;
        } else if (this == MobEffects.field_76436_u) {
            interval = 25 >> amplifier;
        } else if (this == MobEffects.field_82731_v) {
            interval = 40 >> amplifier;
        } else {
            // Hunger comes here and is never ready, where Minecraft makes it ready every tick.
            return false;
        }
        return interval <= 0 || duration % interval == 0;
    }

    public Potion func_111184_a(IAttribute attribute, String uniqueId, double amount, int operation) {
        attributeModifierMap.put(attribute,
                new AttributeModifier(UUID.fromString(uniqueId), func_76393_a(), amount, operation));
        return this;
    }

    public void func_111187_a(EntityLivingBase entity, AbstractAttributeMap attributeMap, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance instance = attributeMap.func_111151_a(e.getKey());
            if (instance != null) {
                instance.func_111124_b(e.getValue());
            }
        }
    }

    /** Each modifier is applied with its amount times (amplifier + 1). */
    public void func_111185_a(EntityLivingBase entity, AbstractAttributeMap attributeMap, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance instance = attributeMap.func_111151_a(e.getKey());
            if (instance != null) {
                AttributeModifier m = e.getValue();
                instance.func_111124_b(m);
                instance.func_111121_a(new AttributeModifier(m.func_111167_a(), func_76393_a() + " " + amplifier,
                        m.func_111164_d() * (amplifier + 1), m.func_111169_c()));
            }
        }
    }

    /** Whether the item cures effects of this kind that have no cures of their own: milk does. */
    public boolean isCurativeItem(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151117_aB;
    }

    /** Drawing the effect's icon in the inventory screen is not rebuilt. */
    public void renderInventoryEffect(int x, int y, PotionEffect effect, Minecraft mc) {
    }

    /** Drawing the effect's icon on the HUD is not rebuilt. */
    public void renderHUDEffect(int x, int y, PotionEffect effect, Minecraft mc, float alpha) {
    }
}
