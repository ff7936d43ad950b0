// Stand-in for Minecraft 1.20.1 (host): NBT tag base.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();

    void write(DataOutput out) throws IOException;
}
