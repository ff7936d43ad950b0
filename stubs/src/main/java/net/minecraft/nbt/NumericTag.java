// Stand-in for Minecraft 1.20.1 (host): numeric NBT tags (byte, short, int, long, float, double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public byte m_7060_() { return id; }
    public Tag m_6426_() { return this; }
    /**
     * Gives plain 1, not the game's suffixed SNBT such as 1b.
     */
    public String m_7916_() { return value.toString(); }
    public Number getAsNumber() { return value; }

    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    public int hashCode() { return value.hashCode() * 31 + id; }
    public String toString() { return m_7916_(); }
}
