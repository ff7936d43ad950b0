// Stand-in for Minecraft 1.20.1 (host): how criteria combine into requirements.
package net.minecraft.advancements;

import java.util.Collection;

public interface RequirementsStrategy {
    RequirementsStrategy f_15978_ = names -> names.stream().map(n -> new String[] {n}).toArray(String[][]::new);

    String[][] createRequirements(Collection<String> criteria);
}
