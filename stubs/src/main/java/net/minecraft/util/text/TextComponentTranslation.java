// Part of the Minecraft/Forge stand-in: a text component translated (server-side I18n) from a key with arguments.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

public class TextComponentTranslation extends TextComponentBase {
    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
    }

    public String func_150268_i() {
        return key;
    }

    public Object[] func_150271_j() {
        return formatArgs;
    }

    /** The translated text; component arguments give their own text. */
    @Override
    public String func_150260_c() {
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = formatArgs[i] instanceof ITextComponent c ? c.func_150260_c() : formatArgs[i];
        }
        return I18n.func_74837_a(key, args);
    }

    @Override
    public ITextComponent func_150259_f() {
        return withStyleOf(new TextComponentTranslation(key, formatArgs.clone()));
    }
}
