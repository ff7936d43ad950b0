// Stand-in for Minecraft 1.20.1 (host): one player's advancement progress.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.grant(criterion)) return false;
        if (!wasDone && p.m_8193_()) {
            Component line = advancement.announcement(player.m_7755_().getString());
            // Finishing an advancement only broadcasts this line here, whereas Minecraft also
            // grants the advancement's rewards and announces only while the announceAdvancements
            // game rule is on.
            if (line != null) server.getPlayerList().broadcastSystemMessage(line, false);
        }
        return true;
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).revoke(criterion);
    }

    // host: the progress with a criterion done is saved by advancement id (<world>/advancements/<uuid>.json)
    public void save(Path file) throws IOException {
        JsonObject json = new JsonObject();
        progress.forEach((advancement, p) -> {
            if (p.granted().isEmpty()) return;
            JsonObject criteria = new JsonObject();
            // Each criterion maps to an empty string here, whereas Minecraft stores when it was
            // obtained and adds a done flag per advancement and a DataVersion entry.
            for (String name : p.granted()) criteria.addProperty(name, "");
            JsonObject entry = new JsonObject();
            entry.add("criteria", criteria);
            json.add(advancement.id().toString(), entry);
        });
        Files.createDirectories(file.getParent());
        Files.writeString(file, json.toString());
    }

    // host: on load, progress for an id that is not among the server's advancements is ignored
    public void load(Path file, ServerAdvancementManager manager) throws IOException {
        if (!Files.exists(file)) return;
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
            Advancement advancement = manager.m_136041_(new ResourceLocation(e.getKey()));
            if (advancement == null) continue;
            AdvancementProgress p = m_135996_(advancement);
            for (String name : e.getValue().getAsJsonObject().getAsJsonObject("criteria").keySet()) p.grant(name);
        }
    }
}
