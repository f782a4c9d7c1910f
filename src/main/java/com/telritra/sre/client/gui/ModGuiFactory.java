/*
 * Provides the mod's in-game config screen. initialize registers a config-change listener once per
 * run, createConfigGui builds a GuiConfig listing the general category of the Configuration held
 * by ModConfig, and when a config screen reports a change for mod id "sre" the listener calls
 * ModConfig.sync.
 */
package com.telritra.sre.client.gui;

import com.telritra.sre.config.ModConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ModGuiFactory implements IModGuiFactory {
    /**
     * Static, so several factory instances or repeated initialize calls still register one
     * handler.
     */
    private static boolean configListenerRegistered = false;

    @Override
    public void initialize(Minecraft minecraftInstance) {
        if (!configListenerRegistered) {
            MinecraftForge.EVENT_BUS.register(new ConfigGuiEventHandler());
            configListenerRegistered = true;
        }
    }

    @Override
    public boolean hasConfigGui() {
        return true;
    }

    @Override
    public GuiScreen createConfigGui(GuiScreen parentScreen) {
        return new ModConfigGui(parentScreen);
    }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return Collections.emptySet();
    }

    public static class ModConfigGui extends GuiConfig {
        public ModConfigGui(GuiScreen parentScreen) {
            // The mod id here must match the "sre" checked in onConfigChanged or edits made on
            // this screen would not trigger a sync; the two false flags say changes need neither a
            // world nor a game restart.
            super(parentScreen,
                    getConfigElements(),
                    "sre",
                    false,
                    false,
                    "Shinobi:RE Config");
        }

        private static List<IConfigElement> getConfigElements() {
            Configuration configuration = ModConfig.getConfiguration();
            // If the configuration is not loaded yet, the screen opens with no entries instead of
            // failing.
            if (configuration == null) {
                return Collections.emptyList();
            }

            List<IConfigElement> elements = new ArrayList<IConfigElement>();
            elements.add(new ConfigElement(configuration.getCategory(ModConfig.getGeneralCategory())));
            return elements;
        }
    }

    private static class ConfigGuiEventHandler {
        @SubscribeEvent
        public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
            // Config change events for other mods carry their own ids and are ignored here.
            if ("sre".equals(event.getModID())) {
                ModConfig.sync();
            }
        }
    }
}
