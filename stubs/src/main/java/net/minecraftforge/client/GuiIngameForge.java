// Part of the Minecraft/Forge stand-in: Forge's in-game HUD with its stacked bar heights.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;

public class GuiIngameForge extends GuiIngame {
    public static int left_height = 39;

    public GuiIngameForge(Minecraft mc) {
    }
}
