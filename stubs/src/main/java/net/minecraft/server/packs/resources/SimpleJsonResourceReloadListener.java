// Stand-in for Minecraft 1.20.1 (host): reload listener fed with the JSON files of one data folder.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    /**
     * This body is empty here, while the host declares the method abstract.
     */
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) { }

    @Override
    public void onResourceManagerReload(ResourceManager manager) {
        m_5787_(manager.listJson(directory), manager, null);
    }
}
