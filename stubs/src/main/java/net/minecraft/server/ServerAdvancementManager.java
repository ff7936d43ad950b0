// Stand-in for Minecraft 1.20.1 (host): the advancements loaded from data/<ns>/advancements.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public void load(ResourceManager manager) {
        advancements.clear();
        manager.listJson("advancements").forEach((id, json) -> advancements.put(id, Advancement.fromJson(id, json.getAsJsonObject())));
    }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
