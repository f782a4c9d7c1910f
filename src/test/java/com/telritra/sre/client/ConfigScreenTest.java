/*
 * Boots single-player and opens the config screen that the registered gui factory builds. It then
 * sets the developerMode element to true and clicks where Done sits, and expects the screen to be
 * gone and ModConfig to report developer mode on.
 */
package com.telritra.sre.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.common.Loader;

/** The config screen from ModGuiFactory edits a value, and Done re-syncs ModConfig. */
public class ConfigScreenTest {

    @Test
    public void configScreenChangesModConfig() throws Exception {
        // The session is booted only for what it sets up, and the test keeps no reference to it.
        new StartSession();
        Minecraft mc = Minecraft.func_71410_x();
        IModGuiFactory factory = Loader.getGuiFactory();
        assertTrue(factory.hasConfigGui());
        mc.func_147108_a(factory.createConfigGui(null));
        GuiConfig screen = (GuiConfig) mc.field_71462_r;

        // The flag must start off, so that a true at the end can only come from Done.
        assertFalse(ModConfig.isDeveloperModeEnabled());
        // Only the children of the first element are searched, so without a developerMode child
        // nothing is set and the last assert fails.
        for (IConfigElement e : screen.configElements.get(0).getChildElements()) {
            if (e.getName().equals("developerMode")) {
                e.set(true);
            }
        }
        Method click = GuiScreen.class.getDeclaredMethod("func_73864_a", int.class, int.class, int.class);
        click.setAccessible(true);
        click.invoke(screen, screen.field_146294_l / 2, screen.field_146295_m - 20, 0); // Done
        assertNull(mc.field_71462_r);
        assertTrue(ModConfig.isDeveloperModeEnabled());
    }
}
