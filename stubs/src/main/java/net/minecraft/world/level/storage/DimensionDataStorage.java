// Stand-in for Minecraft 1.20.1 (host): saved data of a level, one NBT file per name under <world>/data.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dataFolder) { this.dataFolder = dataFolder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            File file = new File(dataFolder, name + ".dat");
            try {
                data = file.exists() ? load.apply(NbtIo.m_128937_(file).m_128469_("data")) : create.get();
            } catch (IOException e) {
                // Minecraft logs a failed read and creates fresh data; here the failure is thrown.
                throw new UncheckedIOException(e);
            }
            data.setFile(file);
            cache.put(name, data);
        }
        return data;
    }

    public void save() {
        // Writes every cached entry, whereas Minecraft saves only entries marked dirty.
        cache.values().forEach(SavedData::save);
    }
}
