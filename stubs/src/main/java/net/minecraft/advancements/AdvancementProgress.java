// Stand-in for Minecraft 1.20.1 (host): which criteria of an advancement a player has.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final String[][] requirements;
    private final Set<String> criteria;
    private final Set<String> granted = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.requirements = advancement.requirements();
        this.criteria = advancement.criteria();
    }

    public boolean m_8193_() {
        if (requirements.length == 0) return false;
        for (String[] any : requirements) {
            boolean met = false;
            for (String name : any) met |= granted.contains(name);
            if (!met) return false;
        }
        return true;
    }

    public boolean grant(String criterion) { return criteria.contains(criterion) && granted.add(criterion); }

    public boolean revoke(String criterion) { return granted.remove(criterion); }

    public Set<String> granted() { return granted; }
}
