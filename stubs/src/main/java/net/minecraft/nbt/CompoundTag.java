// Stand-in for Minecraft 1.20.1 (host): compound NBT tag (a key-to-tag map).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128473_(String key) { tags.remove(key); }
    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.m_7060_() == type || type == 99 && t instanceof NumericTag);
    }

    private void num(String key, int id, Number v) { tags.put(key, new NumericTag((byte) id, v)); }
    public void m_128379_(String key, boolean v) { num(key, 1, (byte) (v ? 1 : 0)); }
    public void m_128405_(String key, int v) { num(key, 3, v); }
    public void m_128356_(String key, long v) { num(key, 4, v); }
    public void m_128350_(String key, float v) { num(key, 5, v); }
    public void m_128347_(String key, double v) { num(key, 6, v); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void m_128362_(String key, UUID id) {
        long a = id.getMostSignificantBits(), b = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (a >> 32), (int) a, (int) (b >> 32), (int) b}));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.value.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] v = ((IntArrayTag) tags.get(key)).value;
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    private Number n(String key) {
        return tags.get(key) instanceof NumericTag t ? t.getAsNumber() : 0;
    }

    public boolean m_128471_(String key) { return n(key).byteValue() != 0; }
    public int m_128451_(String key) { return n(key).intValue(); }
    public long m_128454_(String key) { return n(key).longValue(); }
    public float m_128457_(String key) { return n(key).floatValue(); }
    public double m_128459_(String key) { return n(key).doubleValue(); }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag t ? t.m_7916_() : "";
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.isEmpty() || t.get(0).m_7060_() == type) ? t : new ListTag();
    }

    public byte m_7060_() { return 10; }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    /**
     * Gives Java map text such as {id="pig", n=1}, not the game's SNBT with colons and type
     * suffixes.
     */
    public String m_7916_() { return tags.toString(); }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() { return m_7916_(); }
}
