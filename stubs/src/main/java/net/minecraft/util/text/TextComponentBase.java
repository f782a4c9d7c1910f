// Part of the Minecraft/Forge stand-in: the shared part of text components (their style).
package net.minecraft.util.text;

public abstract class TextComponentBase implements ITextComponent {
    private Style style;

    @Override
    public Style func_150256_b() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    /** Copies the style into the given copy and returns it. */
    protected ITextComponent withStyleOf(TextComponentBase copy) {
        copy.style = style == null ? null : style.func_150232_l();
        return copy;
    }
}
