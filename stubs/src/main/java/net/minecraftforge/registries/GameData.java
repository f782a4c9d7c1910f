// Part of the Minecraft/Forge stand-in: gives registry names their mod prefix.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

public class GameData {
    /** "domain:path" as given; a bare path gets the id of the mod being loaded ("minecraft" outside loading). */
    public static ResourceLocation checkPrefix(String name) {
        if (name.indexOf(':') >= 0) {
            return new ResourceLocation(name);
        }
        String modId = Loader.getActiveModId();
        return new ResourceLocation(modId == null ? "minecraft" : modId, name);
    }
}
