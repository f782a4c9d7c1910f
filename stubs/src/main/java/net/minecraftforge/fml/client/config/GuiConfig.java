// Part of the Minecraft/Forge stand-in: a config screen; a boolean entry's button toggles it, Done stores the edits, fires OnConfigChangedEvent and goes back.
package net.minecraftforge.fml.client.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;

public class GuiConfig extends GuiScreen {
    public final GuiScreen parentScreen;
    public final List<IConfigElement> configElements;
    public final String modID;
    /** The boolean entries shown, a button each (its id the index), and the values toggled but not yet stored. */
    private final List<IConfigElement> entries = new ArrayList<>();
    private final Map<String, Boolean> edited = new HashMap<>();

    /**
     * The restart flags and title are ignored in this stub, while Forge's GuiConfig keeps and uses
     * them.
     */
    public GuiConfig(GuiScreen parentScreen, List<IConfigElement> configElements, String modID, boolean allRequireWorldRestart,
            boolean allRequireMcRestart, String title) {
        this.parentScreen = parentScreen;
        this.configElements = configElements;
        this.modID = modID;
    }

    @Override
    public void func_73866_w_() {
        this.entries.clear();
        for (IConfigElement element : this.configElements) {
            for (IConfigElement entry : element.get() == null ? element.getChildElements() : List.of(element)) {
                // Only boolean properties, top-level or one category deep, get a button here;
                // Forge's screen lists entries of every type.
                if (entry.get() instanceof Boolean) {
                    this.field_146292_n.add(new GuiButton(this.entries.size(), this.field_146294_l / 2 - 100, 30 + this.entries.size() * 24,
                            200, 20, label(entry)));
                    this.entries.add(entry);
                }
            }
        }
        this.field_146292_n.add(new GuiButton(2000, this.field_146294_l / 2 - 100, this.field_146295_m - 29, 200, 20, "Done"));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k < this.entries.size()) {
            IConfigElement entry = this.entries.get(button.field_146127_k);
            this.edited.put(entry.getName(), !this.edited.getOrDefault(entry.getName(), (Boolean) entry.get()));
            button.field_146126_j = label(entry);
        }
        if (button.field_146127_k == 2000) {
            for (IConfigElement entry : this.entries) {
                if (this.edited.containsKey(entry.getName())) {
                    entry.set(this.edited.get(entry.getName()));
                }
            }
            // The config id is always null and the restart flag false here, unlike Forge, which
            // passes the screen's own values.
            MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent(this.modID, null,
                    this.field_146297_k.field_71441_e != null, false));
            this.field_146297_k.func_147108_a(this.parentScreen);
        }
    }

    private String label(IConfigElement entry) {
        return entry.getName() + ": " + this.edited.getOrDefault(entry.getName(), (Boolean) entry.get());
    }
}
