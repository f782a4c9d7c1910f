// Part of the Minecraft/Forge stand-in: whether item tooltips show advanced details.
package net.minecraft.client.util;

public interface ITooltipFlag {
}
