// Stand-in for Minecraft 1.20.1 (host): an advancement (id, display, criteria, requirements).
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class Advancement {
    private final ResourceLocation id;
    private final Component title;
    private final FrameType frame;
    private final boolean announce;
    private final Set<String> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, Component title, FrameType frame, boolean announce, Set<String> criteria, String[][] requirements) {
        this.id = id;
        this.title = title;
        this.frame = frame;
        this.announce = announce;
        this.criteria = criteria;
        this.requirements = requirements;
    }

    public ResourceLocation id() { return id; }
    public Set<String> criteria() { return criteria; }
    public String[][] requirements() { return requirements; }

    // host: two advancements with the same id are the same one (progress is kept by advancement)
    @Override
    public boolean equals(Object o) { return o instanceof Advancement a && id.equals(a.id); }

    @Override
    public int hashCode() { return id.hashCode(); }

    public Component announcement(String playerName) {
        if (title == null || !announce) return null;
        return Component.m_237113_(playerName + " " + frame.announcement() + " [" + title.getString() + "]");
    }

    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        Set<String> criteria = new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet());
        String[][] requirements = RequirementsStrategy.f_15978_.createRequirements(criteria);
        // An empty requirements array gives no groups here, while Minecraft falls back to one
        // group per criterion; Minecraft also rejects unknown or unrequired names, which pass
        // here.
        if (json.has("requirements")) {
            List<String[]> groups = new ArrayList<>();
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : group.getAsJsonArray()) names.add(name.getAsString());
                groups.add(names.toArray(new String[0]));
            }
            requirements = groups.toArray(new String[0][]);
        }
        Component title = null;
        FrameType frame = FrameType.TASK;
        boolean announce = false;
        if (json.has("display")) {
            JsonObject display = json.getAsJsonObject("display");
            JsonElement t = display.get("title");
            // Only a plain string, a translate key or a text key is read here, without styling or
            // arguments, while Minecraft parses the whole text component.
            if (t.isJsonPrimitive()) title = Component.m_237113_(t.getAsString());
            else if (t.getAsJsonObject().has("translate")) title = Component.m_237115_(t.getAsJsonObject().get("translate").getAsString());
            else title = Component.m_237113_(t.getAsJsonObject().get("text").getAsString());
            if (display.has("frame")) frame = FrameType.valueOf(display.get("frame").getAsString().toUpperCase(Locale.ROOT));
            announce = !display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean();
        }
        return new Advancement(id, title, frame, announce, criteria, requirements);
    }

    public static class Builder {
        private final Set<String> criteria = new LinkedHashSet<>();
        private RequirementsStrategy strategy = RequirementsStrategy.f_15978_;
        private Component title;
        private FrameType frame = FrameType.TASK;
        private boolean announce;

        public static Builder m_138353_() { return new Builder(); }

        /**
         * Icon, description, background, toast and hidden are ignored here, while Minecraft keeps
         * them all in its display info.
         */
        public Builder m_138362_(ItemStack icon, Component title, Component description, ResourceLocation background,
                                 FrameType frame, boolean showToast, boolean announceToChat, boolean hidden) {
            this.title = title;
            this.frame = frame;
            this.announce = announceToChat;
            return this;
        }

        public Builder m_138386_(String name, CriterionTriggerInstance trigger) {
            criteria.add(name);
            return this;
        }

        public Builder m_138360_(RequirementsStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Advancement m_138403_(ResourceLocation id) {
            return new Advancement(id, title, frame, announce, criteria, strategy.createRequirements(criteria));
        }
    }
}
