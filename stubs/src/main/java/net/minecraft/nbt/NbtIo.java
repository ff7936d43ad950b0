// Stand-in for Minecraft 1.20.1 (host): NBT file input/output in a plain binary form.
package net.minecraft.nbt;

import java.io.*;

public class NbtIo {
    public static CompoundTag m_128937_(File file) throws IOException {
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return m_128928_(in);
        }
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            m_128941_(tag, out);
        }
    }

    public static CompoundTag m_128928_(DataInput in) throws IOException {
        return in.readByte() == 10 ? (CompoundTag) read((byte) 10, in) : null;
    }

    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        // No root name follows the type byte, unlike the game, which writes an empty name there,
        // so these files differ from the game's.
        out.writeByte(10);
        tag.write(out);
    }

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new NumericTag(id, in.readByte());
            case 2: return new NumericTag(id, in.readShort());
            case 3: return new NumericTag(id, in.readInt());
            case 4: return new NumericTag(id, in.readLong());
            case 5: return new NumericTag(id, in.readFloat());
            case 6: return new NumericTag(id, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(type, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    tag.tags.put(key, read(t, in));
                }
                return tag;
            }
            case 11: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            // Byte arrays (7) and long arrays (12), which the game reads, end here.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
