// Stand-in for Minecraft 1.20.1 (host): list NBT tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public Tag get(int i) { return list.get(i); }
    public Tag set(int i, Tag t) { return list.set(i, t); }
    /**
     * Mixed tag types are accepted here; the game throws on an element whose type differs from the
     * list's.
     */
    public void add(int i, Tag t) { list.add(i, t); }
    public Tag remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }

    public String m_128778_(int i) {
        return i < list.size() && list.get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    public CompoundTag m_128728_(int i) {
        return i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte m_7060_() { return 9; }

    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : list.get(0).m_7060_());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
}
