// Part of the Minecraft/Forge stand-in: the first FML lifecycle event, carrying the mod's config file location.
package net.minecraftforge.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final File configurationDir;
    private final String modId;

    public FMLPreInitializationEvent(File configurationDir, String modId) {
        this.configurationDir = configurationDir;
        this.modId = modId;
    }

    /** <config folder>/<modid>.cfg */
    public File getSuggestedConfigurationFile() {
        return new File(configurationDir, modId + ".cfg");
    }
}
