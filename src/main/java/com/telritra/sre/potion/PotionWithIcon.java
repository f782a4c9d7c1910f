package com.telritra.sre.potion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Base for the mod's effects. The icon is a whole 18x18 texture, sre:textures/<iconPath>.png,
 * drawn in the inventory and on the HUD instead of a cell of the vanilla icon sheet.
 */
public class PotionWithIcon extends Potion {

    private final ResourceLocation iconTexture;

    /**
     * Registered as sre:<name>, translated as effect.sre.<name>.
     */
    public PotionWithIcon(boolean isBad, int color, String name, String iconPath, boolean beneficial) {
        super(isBad, color);
        this.setRegistryName(new ResourceLocation("sre", name));
        this.func_76390_b("effect.sre." + name);
        if (beneficial) {
            this.func_188413_j();
        }
        this.iconTexture = new ResourceLocation("sre", "textures/" + iconPath + ".png");
    }

    /**
     * Subclasses may pick the icon per effect, for example by amplifier.
     */
    @SideOnly(Side.CLIENT)
    protected ResourceLocation getIconTexture(PotionEffect effect) {
        return iconTexture;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderInventoryEffect(int x, int y, PotionEffect effect, Minecraft mc) {
        mc.func_110434_K().func_110577_a(getIconTexture(effect));
        Gui.func_146110_a(x + 6, y + 7, 0, 0, 18, 18, 18, 18);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderHUDEffect(int x, int y, PotionEffect effect, Minecraft mc, float alpha) {
        mc.func_110434_K().func_110577_a(getIconTexture(effect));
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        Gui.func_146110_a(x + 3, y + 3, 0, 0, 18, 18, 18, 18);
    }
}
