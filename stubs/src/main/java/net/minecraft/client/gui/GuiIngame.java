// Part of the Minecraft/Forge stand-in: the in-game HUD; drawing does nothing.
package net.minecraft.client.gui;

public class GuiIngame extends Gui {
}
