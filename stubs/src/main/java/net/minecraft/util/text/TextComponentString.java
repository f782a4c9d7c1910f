// Part of the Minecraft/Forge stand-in: a text component holding literal text.
package net.minecraft.util.text;

public class TextComponentString extends TextComponentBase {
    private final String text;

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }

    @Override
    public ITextComponent func_150259_f() {
        return withStyleOf(new TextComponentString(text));
    }
}
