// Part of the Minecraft/Forge stand-in: a config screen; its Done button fires OnConfigChangedEvent and goes back.
package net.minecraftforge.fml.client.config;

import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

public class GuiConfig extends GuiScreen {
    public final GuiScreen parentScreen;
    public final List<IConfigElement> configElements;
    public final String modID;

    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID, boolean allRequireWorldRestart,
            boolean allRequireMcRestart, String title) {
        this.parentScreen = parentScreen;
        this.configElements = configElements;
        this.modID = modID;
    }

    @Override
    public void func_73866_w_() {
        this.field_146292_n.add(new GuiButton(2000, this.field_146294_l / 2 - 100, this.field_146295_m - 29, 200, 20, "Done"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 2000) {
            MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(this.modID, null,
                    this.field_146297_k.field_71441_e != null, false));
            this.field_146297_k.func_147108_a(this.parentScreen);
        }
    }
}
