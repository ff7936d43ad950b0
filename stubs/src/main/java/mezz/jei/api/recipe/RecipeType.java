// Stand-in for JEI's API: identifies a recipe category's recipes.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public class RecipeType<T> {
    /**
     * Both arguments are dropped, so types compare by identity; JEI compares uid and recipe class.
     */
    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
    }
}
