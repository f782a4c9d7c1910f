// Part of the Minecraft/Forge stand-in: a chat text component.
package net.minecraft.util.text;

public interface ITextComponent {
    Style func_150256_b();

    /** The plain text, without formatting codes. */
    String func_150260_c();

    ITextComponent func_150259_f();

    /** Turns components into their JSON text (as written-book pages hold them). */
    class Serializer {
        public static String func_150696_a(ITextComponent component) {
            if (component instanceof TextComponentTranslation t) {
                StringBuilder json = new StringBuilder("{\"translate\":").append(quote(t.func_150268_i()));
                if (t.func_150271_j().length > 0) {
                    json.append(",\"with\":[");
                    for (int i = 0; i < t.func_150271_j().length; i++) {
                        Object arg = t.func_150271_j()[i];
                        json.append(i > 0 ? "," : "").append(arg instanceof ITextComponent c ? func_150696_a(c) : quote(String.valueOf(arg)));
                    }
                    json.append(']');
                }
                return json.append('}').toString();
            }
            return "{\"text\":" + quote(component.func_150260_c()) + "}";
        }

        private static String quote(String s) {
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
    }
}
