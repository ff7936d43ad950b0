// Stand-in for Minecraft 1.20.1 (host): int array NBT tag (holds UUIDs).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    final int[] value;

    public IntArrayTag(int[] value) { this.value = value; }

    public byte m_7060_() { return 11; }
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }
    /**
     * Gives [1, 2] rather than the game's [I;1,2].
     */
    public String m_7916_() { return Arrays.toString(value); }

    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    public int hashCode() { return Arrays.hashCode(value); }
    public String toString() { return m_7916_(); }
}
