// Stand-in for Minecraft 1.20.1 (host): a crafting-grid recipe (typed over Container so the mod's
// assemble/matches(Container, ...) overrides compile).
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
    /**
     * Fixed MISC here; each Minecraft recipe supplies its own.
     */
    default CraftingBookCategory m_245232_() {
        return CraftingBookCategory.MISC;
    }

    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
