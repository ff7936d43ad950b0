// Stand-in for JEI's API: makes drawables.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.resources.ResourceLocation;

public interface IGuiHelper {
    IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height);

    <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient);
}
