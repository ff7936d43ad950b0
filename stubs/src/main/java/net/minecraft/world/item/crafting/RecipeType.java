// Stand-in for Minecraft 1.20.1 (host): a kind of recipe.
package net.minecraft.world.item.crafting;

public class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>("crafting");
    private final String name;

    public RecipeType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
