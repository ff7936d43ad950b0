// Stand-in for Minecraft 1.20.1 (host): data saved with a level; written to its file when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private File file;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    /**
     * Writes at once here; Minecraft only flags the data and saves it later.
     */
    public void m_77762_() {
        if (file != null) save();
    }

    public void setFile(File file) { this.file = file; }

    public void save() {
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            file.getParentFile().mkdirs();
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
