// Part of the Minecraft/Forge stand-in: NBT in its binary form (a named root compound, gzip-compressed), as save files hold it.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Unlike Minecraft's class, this stub reads and writes no byte array tags (type 7); one throws the
 * Unknown tag type IOException.
 */
public class CompressedStreamTools {

    /** Reads a gzip-compressed root compound. */
    public static NBTTagCompound func_74796_a(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (NBTTagCompound) read((byte) 10, data);
    }

    /** Writes the compound as the unnamed root, gzip-compressed. */
    public static void func_74799_a(NBTTagCompound compound, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new GZIPOutputStream(out));
        data.writeByte(10);
        data.writeUTF("");
        write(compound, data);
        data.close();
    }

    /**
     * A tag's payload: numbers in their width, strings as UTF, lists as element type, length and payloads, compounds as their
     * named tags (type, name, payload) up to an end tag (0), int arrays as length and ints.
     */
    private static void write(NBTBase tag, DataOutput out) throws IOException {
        switch (tag.func_74732_a()) {
            case 1 -> out.writeByte(((NBTPrimitive) tag).value.byteValue());
            case 2 -> out.writeShort(((NBTPrimitive) tag).value.shortValue());
            case 3 -> out.writeInt(((NBTPrimitive) tag).value.intValue());
            case 4 -> out.writeLong(((NBTPrimitive) tag).value.longValue());
            case 5 -> out.writeFloat(((NBTPrimitive) tag).value.floatValue());
            case 6 -> out.writeDouble(((NBTPrimitive) tag).value.doubleValue());
            case 8 -> out.writeUTF(((NBTTagString) tag).data);
            case 9 -> {
                NBTTagList list = (NBTTagList) tag;
                out.writeByte(list.tags.isEmpty() ? 0 : list.tagType);
                out.writeInt(list.tags.size());
                for (NBTBase element : list.tags) {
                    write(element, out);
                }
            }
            case 10 -> {
                for (Map.Entry<String, NBTBase> entry : ((NBTTagCompound) tag).tags.entrySet()) {
                    out.writeByte(entry.getValue().func_74732_a());
                    out.writeUTF(entry.getKey());
                    write(entry.getValue(), out);
                }
                out.writeByte(0);
            }
            case 11 -> {
                int[] data = ((NBTTagIntArray) tag).data;
                out.writeInt(data.length);
                for (int i : data) {
                    out.writeInt(i);
                }
            }
            default -> throw new IOException("Unknown tag type " + tag.func_74732_a());
        }
    }

    private static NBTBase read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> new NBTTagByte(in.readByte());
            case 2 -> new NBTTagShort(in.readShort());
            case 3 -> new NBTTagInt(in.readInt());
            case 4 -> new NBTTagLong(in.readLong());
            case 5 -> new NBTTagFloat(in.readFloat());
            case 6 -> new NBTTagDouble(in.readDouble());
            case 8 -> new NBTTagString(in.readUTF());
            case 9 -> {
                byte elementType = in.readByte();
                int size = in.readInt();
                NBTTagList list = new NBTTagList();
                for (int i = 0; i < size; i++) {
                    list.func_74742_a(read(elementType, in));
                }
                yield list;
            }
            case 10 -> {
                NBTTagCompound compound = new NBTTagCompound();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    compound.func_74782_a(key, read(t, in));
                }
                yield compound;
            }
            case 11 -> {
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = in.readInt();
                }
                yield new NBTTagIntArray(data);
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
