/*
 * Chooses one eye texture for a player from that player's own stats and entity data, then draws
 * ModelEyes over the face with the frame's pose. Missing stats fall back to clan UNKNOWN,
 * Sharingan stage 0 and the "blue" texture. Priority runs: eight gates level 3 or more, then
 * Sharingan (Mangekyo first, then tomoe by stage ordinal), then Byakugan, then the clan or custom
 * default. The layer holds no renderer; each frame it fetches the player renderer for the entity's
 * skin type to give ModelEyes its model.
 */
package com.telritra.sre.client.render.layers;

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
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.util.ResourceLocation;

/** Renders dojutsu eyes on the player face based on active clan abilities. */
public class LayerEyes implements LayerRenderer<AbstractClientPlayer> {
	private static final ResourceLocation EIGHT_GATES_EYES =
			new ResourceLocation("sre:textures/entity/eyes/other/eight_gates.png");

	private static final ResourceLocation SHARINGAN_TOMOE_EYES_1 =
			new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan1.png");
	private static final ResourceLocation SHARINGAN_TOMOE_EYES_2 =
			new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan2.png");
	private static final ResourceLocation SHARINGAN_TOMOE_EYES_3 =
			new ResourceLocation("sre:textures/entity/eyes/dojutsu/sharingan/sharingan3.png");

	// Maps each MangekyoType to its texture.
	private static final Map<MangekyoType, ResourceLocation> MANGEKYO =
			new EnumMap<>(MangekyoType.class);

	static {
		// Every constant gets an entry, so getOrDefault below only falls back when the key itself
		// is null.
		for (MangekyoType type : MangekyoType.values()) {
			MANGEKYO.put(type, type.getTexture());
		}
	}

	private static final ResourceLocation BYAKUGAN_EYES =
			new ResourceLocation("sre:textures/entity/eyes/dojutsu/byakugan.png");

	private final ModelEyes model = new ModelEyes();

	@Override
	public void func_177141_a(AbstractClientPlayer entity, float limbSwing, float limbSwingAmount,
			float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
		GlStateManager.func_179094_E();

		IPlayerStats stats = PlayerStatsProvider.get(entity);
		boolean sharinganActive = stats != null && stats.isSharinganActive();
		boolean byakuganActive = stats != null && stats.isByakuganActive();

		ResourceLocation defaultEyes;
		int sharinganStage = stats != null ? stats.getActiveSharinganStage().ordinal() : 0;
		Clan clan = stats != null ? stats.getClan() : Clan.UNKNOWN;

		if (clan == Clan.UCHIHA) {
			defaultEyes = new ResourceLocation("sre:textures/entity/eyes/other/uchiha.png");
		} else if (clan == Clan.HYUGA) {
			defaultEyes = new ResourceLocation("sre:textures/entity/eyes/other/hyuga.png");
		} else {
			String textureName = stats != null ? stats.getEyeTexture() : "blue";
			// Players outside Uchiha and Hyuga get a path built from their eye texture name, so
			// "red" gives sre:textures/entity/eyes/red.png.
			defaultEyes = new ResourceLocation("sre:textures/entity/eyes/" + textureName + ".png");
		}

		ResourceLocation selectedTexture = defaultEyes;
		int eightGatesLevel = entity.getEntityData().func_74762_e("eightGatesLevel");

		// Eight gates wins over every dojutsu: level 3 with Sharingan active still shows
		// EIGHT_GATES_EYES.
		if (eightGatesLevel >= 3) {
			selectedTexture = EIGHT_GATES_EYES;
		} else if (sharinganActive) {
			MangekyoType mangekyoType = stats != null ? stats.getMangekyoType() : MangekyoType.SASUKE;
			// Mangekyo needs both a stage ordinal at or past SharinganStage.MS and Mangekyo mode
			// on; with either missing, the tomoe switch decides.
			boolean hasMangekyo = sharinganStage >= SharinganStage.MS.ordinal()
					&& stats != null && stats.isMangekyoMode();
			if (hasMangekyo) {
				selectedTexture = MANGEKYO.getOrDefault(mangekyoType, SHARINGAN_TOMOE_EYES_3);
			} else {
				switch (sharinganStage) {
					case 2: selectedTexture = SHARINGAN_TOMOE_EYES_1; break;
					case 3: selectedTexture = SHARINGAN_TOMOE_EYES_2; break;
					case 4:
					case 5:
					case 6: selectedTexture = SHARINGAN_TOMOE_EYES_3; break;
					default: selectedTexture = defaultEyes; break;
				}
			}
		} else if (byakuganActive) {
			selectedTexture = BYAKUGAN_EYES;
		}

		Minecraft.func_71410_x().func_110434_K().func_110577_a(selectedTexture);
		model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);

		// The skin map is keyed by the skin type string, and the RenderPlayer found there supplies
		// the model handed to func_178686_a.
		RenderPlayer playerRenderer = (RenderPlayer) Minecraft.func_71410_x().func_175598_ae()
				.getSkinMap().get(entity.func_175154_l());
		model.func_178686_a(playerRenderer.func_177087_b());
		model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);

		GlStateManager.func_179121_F();
	}

	@Override
	public boolean func_177142_b() {
		return false;
	}
}
