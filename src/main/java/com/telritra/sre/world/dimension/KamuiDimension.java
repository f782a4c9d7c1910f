/*
 * Holds the Kamui dimension's fixed id and registers its dimension type with both the vanilla
 * registry and Forge's dimension manager.
 */
package com.telritra.sre.world.dimension;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.DimensionType;
import net.minecraftforge.common.DimensionManager;

public class KamuiDimension {
    public static final int KAMUI_DIMENSION_ID = 1313;
    public static final ResourceLocation KAMUI_NAME = new ResourceLocation("sre", "kamui");
    public static DimensionType KAMUI_DIMENSION_TYPE;

    private KamuiDimension() {
    }

    /**
     * The null check makes repeated calls register only once. KamuiWorldProvider returns this
     * type, so the type is null until this method has run.
     */
    public static void register() {
        if (KAMUI_DIMENSION_TYPE == null) {
            KAMUI_DIMENSION_TYPE = DimensionType.register("Kamui", "_kamui", KAMUI_DIMENSION_ID,
                    KamuiWorldProvider.class, false);
            DimensionManager.registerDimension(KAMUI_DIMENSION_ID, KAMUI_DIMENSION_TYPE);
        }
    }
}
