// Part of the Minecraft/Forge stand-in: reads the host's NBT text form, as typed after /give and /summon (e.g. {EntityTag:{id:"sre:healer"}}).
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.nbt.NBTTagShort;
import net.minecraft.nbt.NBTTagString;

/**
 * Compounds {key:value,...}, lists [a,b], int arrays [I;1,2], strings quoted ("..." or '...') or bare, numbers with the
 * suffixes b s L f d (an int without one, a double when it has a point), true/false as bytes.
 */
final class NbtText {
    private final String text;
    private int at;

    private NbtText(String text) {
        this.text = text;
    }

    /** The compound the text holds; anything after it, or a malformed text, is refused. */
    static NBTTagCompound compound(String text) {
        NbtText p = new NbtText(text);
        NBTBase tag = p.value();
        p.skipSpace();
        if (!(tag instanceof NBTTagCompound) || p.at < text.length()) {
            throw p.error("a single {compound}");
        }
        return (NBTTagCompound) tag;
    }

    private NBTBase value() {
        skipSpace();
        if (peek() == '{') {
            at++;
            NBTTagCompound c = new NBTTagCompound();
            if (!take('}')) {
                do {
                    skipSpace();
                    String key = peek() == '"' || peek() == '\'' ? quoted() : bare();
                    expect(':');
                    c.func_74782_a(key, value());
                } while (take(','));
                expect('}');
            }
            return c;
        }
        if (peek() == '[') {
            at++;
            // Reads only int arrays, unlike the game's JsonToNBT, which also reads byte arrays
            // [B;...] and long arrays [L;...].
            if (text.startsWith("I;", at)) {
                at += 2;
                List<Integer> ints = new ArrayList<>();
                if (!take(']')) {
                    do {
                        skipSpace();
                        ints.add(Integer.parseInt(bare()));
                    } while (take(','));
                    expect(']');
                }
                return new NBTTagIntArray(ints.stream().mapToInt(Integer::intValue).toArray());
            }
            NBTTagList list = new NBTTagList();
            if (!take(']')) {
                do {
                    list.func_74742_a(value());
                } while (take(','));
                expect(']');
            }
            return list;
        }
        if (peek() == '"' || peek() == '\'') {
            return new NBTTagString(quoted());
        }
        return typed(bare());
    }

    /** A bare token as the host types it: a number by its suffix, true/false as a byte, anything else a string. */
    private NBTBase typed(String s) {
        try {
            char last = Character.toLowerCase(s.charAt(s.length() - 1));
            String n = s.substring(0, s.length() - 1);
            if (s.matches("[-+]?\\d+[bBsSlL]")) {
                return last == 'b' ? new NBTTagByte(Byte.parseByte(n)) : last == 's' ? new NBTTagShort(Short.parseShort(n))
                        : new NBTTagLong(Long.parseLong(n));
            }
            if (s.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fFdD]")) {
                return last == 'f' ? new NBTTagFloat(Float.parseFloat(n)) : new NBTTagDouble(Double.parseDouble(n));
            }
            if (s.matches("[-+]?\\d+")) {
                return new NBTTagInt(Integer.parseInt(s));
            }
            if (s.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                return new NBTTagDouble(Double.parseDouble(s));
            }
        } catch (NumberFormatException e) {
            // Refuses an out-of-range number, unlike the game's JsonToNBT, which keeps such a
            // token as a string.
            throw error("a number in range, not " + s);
        }
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
            return new NBTTagByte((byte) (s.equalsIgnoreCase("true") ? 1 : 0));
        }
        return new NBTTagString(s);
    }

    private String quoted() {
        char quote = text.charAt(at++);
        StringBuilder b = new StringBuilder();
        while (at < text.length() && text.charAt(at) != quote) {
            char c = text.charAt(at++);
            // Keeps any escaped character, unlike JsonToNBT, which accepts only an escaped
            // backslash or quote and refuses other escapes.
            b.append(c == '\\' && at < text.length() ? text.charAt(at++) : c);
        }
        expect(quote);
        return b.toString();
    }

    private String bare() {
        int start = at;
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.+".indexOf(text.charAt(at)) >= 0)) {
            at++;
        }
        if (start == at) {
            throw error("a value");
        }
        return text.substring(start, at);
    }

    private void skipSpace() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
            at++;
        }
    }

    private char peek() {
        return at < text.length() ? text.charAt(at) : 0;
    }

    private boolean take(char c) {
        skipSpace();
        if (peek() == c) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!take(c)) {
            throw error("'" + c + "'");
        }
    }

    private IllegalArgumentException error(String wanted) {
        return new IllegalArgumentException("bad NBT, expected " + wanted + " at " + at + ": " + text);
    }
}
