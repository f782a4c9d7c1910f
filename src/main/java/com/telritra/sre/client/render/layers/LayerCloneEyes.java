/*
 * Picks one eye texture for a clone from its owner's stats and entity data, then draws ModelEyes
 * with the clone's pose. The owner is resolved to a client player whose stats supply clan, eye
 * texture, Sharingan stage, Mangekyo settings and Byakugan state. Missing stats fall back to clan
 * UNKNOWN, stage 0 and the "blue" texture. The choice follows a fixed priority: eight gates level
 * 3 or more, then Sharingan (Mangekyo, or tomoe by stage), then Byakugan, else the clan or custom
 * default.
 */
package com.telritra.sre.client.render.layers;

import com.telritra.sre.entities.jutsu.clonejutsu.ICloneOwner;
import com.telritra.sre.items.armor.models.ModelEyes;
import com.telritra.sre.stats.Clan;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.MangekyoType;
import com.telritra.sre.stats.PlayerStatsProvider;
import com.telritra.sre.stats.SharinganStage;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

/** Renders the owner's eyes, including active dojutsu, on clones. */
public class LayerCloneEyes<T extends EntityLiving & ICloneOwner> implements LayerRenderer<T> {

    private final RenderLiving<T> renderer;
    public LayerCloneEyes(RenderLiving<T> renderer) { this.renderer = renderer; }

    private static final ResourceLocation EIGHT_GATES_EYES        = new ResourceLocation("sre:textures/entity/eyes/other/eight_gates.png");
    private static final ResourceLocation SHARINGAN_TOMOE_EYES_1 = new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan1.png");
    private static final ResourceLocation SHARINGAN_TOMOE_EYES_2 = new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan2.png");
    private static final ResourceLocation SHARINGAN_TOMOE_EYES_3 = new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan3.png");

    /**
     * Filled by the static block below, which relies on this field being initialised first since
     * static initialisers run in source order.
     */
    private static final Map<MangekyoType, ResourceLocation> MANGEKYO =
            new EnumMap<>(MangekyoType.class);

    static {
        // Every enum constant gets an entry, so a later lookup can only miss for a null key.
        for (MangekyoType type : MangekyoType.values()) {
            MANGEKYO.put(type, type.getTexture());
        }
    }

    private static final ResourceLocation BYAKUGAN_EYES = new ResourceLocation("sre:textures/entity/eyes/dojutsu/byakugan.png");

    private final ModelEyes model = new ModelEyes();

    @Override
    public void func_177141_a(T entity, float limbSwing, float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        EntityPlayer owner = entity.getOwner();
        if (owner == null) return;

        AbstractClientPlayer player = (AbstractClientPlayer)
                Minecraft.func_71410_x().field_71441_e.func_152378_a(owner.func_110124_au());
        if (player == null) return;

        GlStateManager.func_179094_E();

        IPlayerStats stats = PlayerStatsProvider.get(player);
        boolean sharinganActive = stats != null && stats.isSharinganActive();
        boolean byakuganActive  = stats != null && stats.isByakuganActive();
        // The stage is handled as an ordinal; with no stats it is 0, which falls to the switch
        // default.
        int sharinganStage      = stats != null ? stats.getActiveSharinganStage().ordinal() : 0;

        ResourceLocation defaultEyes;
        Clan clan = stats != null ? stats.getClan() : Clan.UNKNOWN;

        if (clan == Clan.UCHIHA) {
            defaultEyes = new ResourceLocation("sre:textures/entity/eyes/other/uchiha.png");
        } else if (clan == Clan.HYUGA) {
            defaultEyes = new ResourceLocation("sre:textures/entity/eyes/other/hyuga.png");
        } else {
            String textureName = stats != null ? stats.getEyeTexture() : "blue";
            defaultEyes = new ResourceLocation("sre:textures/entity/eyes/" + textureName + ".png");
        }

        ResourceLocation selectedTexture = defaultEyes;
        // Read from the owner, not the clone, so a clone shows the owner's eight gates state.
        int eightGatesLevel = owner.getEntityData().func_74762_e("eightGatesLevel");

        if (eightGatesLevel >= 3) {
            selectedTexture = EIGHT_GATES_EYES;
        } else if (sharinganActive) {
            MangekyoType mangekyoType = stats != null ? stats.getMangekyoType() : MangekyoType.SASUKE;
            boolean hasMangekyo = sharinganStage >= SharinganStage.MS.ordinal()
                    && stats != null && stats.isMangekyoMode();

            if (hasMangekyo) {
                // EnumMap returns null for a null key without throwing, so a null mangekyoType
                // ends up with SHARINGAN_TOMOE_EYES_3.
                selectedTexture = MANGEKYO.getOrDefault(mangekyoType, SHARINGAN_TOMOE_EYES_3);
            } else {
                // Ordinal 2 maps to SHARINGAN_TOMOE_EYES_1, 3 to SHARINGAN_TOMOE_EYES_2, and 4 to
                // 6 to SHARINGAN_TOMOE_EYES_3. For example, stage ordinal 3 without Mangekyo mode
                // and eightGatesLevel 2 gives SHARINGAN_TOMOE_EYES_2. Ordinals 0, 1 and anything
                // above 6 keep the default eyes.
                switch (sharinganStage) {
                    case 2: selectedTexture = SHARINGAN_TOMOE_EYES_1; break;
                    case 3: selectedTexture = SHARINGAN_TOMOE_EYES_2; break;
                    case 4: case 5: case 6: selectedTexture = SHARINGAN_TOMOE_EYES_3; break;
                    default: selectedTexture = defaultEyes; break;
                }
            }
        } else if (byakuganActive) {
            selectedTexture = BYAKUGAN_EYES;
        }

        Minecraft.func_71410_x().func_110434_K().func_110577_a(selectedTexture);
        model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
        // Unlike LayerEyes, the clone's own renderer supplies the model passed to func_178686_a.
        model.func_178686_a(renderer.func_177087_b());
        model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

        GlStateManager.func_179121_F();
    }

    @Override public boolean func_177142_b() { return false; }
}
