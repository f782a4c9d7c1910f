// Part of the Minecraft/Forge stand-in: a screen with its lifecycle and buttons; drawing does nothing.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;

    /** setWorldAndResolution: takes the client and size, then builds the screen. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        this.func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** drawScreen: draws nothing. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /** mouseClicked: a left click on a button performs its action. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton == 0) {
            for (GuiButton button : new ArrayList<>(this.field_146292_n)) {
                if (button.func_146116_c(this.field_146297_k, mouseX, mouseY)) {
                    this.func_146284_a(button);
                }
            }
        }
    }

    /** actionPerformed */
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** drawDefaultBackground */
    public void func_146276_q_() {
    }

    /** drawHoveringText */
    public void func_146283_a(List<String> textLines, int x, int y) {
    }

    /** isShiftKeyDown: whether a binding on either shift key is held. */
    public static boolean func_146272_n() {
        for (KeyBinding binding : Minecraft.func_71410_x().field_71474_y.field_74324_K) {
            if ((binding.func_151463_i() == 42 || binding.func_151463_i() == 54) && binding.func_151470_d()) {
                return true;
            }
        }
        return false;
    }
}
