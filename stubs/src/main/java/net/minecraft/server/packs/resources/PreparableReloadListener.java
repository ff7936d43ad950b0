// Stand-in for Minecraft 1.20.1 (host): something reloaded from the server's data.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void onResourceManagerReload(ResourceManager manager);
}
