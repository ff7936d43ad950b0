// Stand-in for JEI's API: the host side, running every @JeiPlugin and recording what it registers.
package mezz.jei.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class JeiStandIn {
    public record Drawable(int getWidth, int getHeight) implements IDrawable {
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    public static final List<IModPlugin> plugins = new ArrayList<>();
    public static final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public static final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public static final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public static final Map<RecipeType<?>, List<List<Slot>>> layouts = new LinkedHashMap<>();

    /**
     * Drawables here keep only the size and ignore the texture and offsets, while JEI's helper
     * draws that texture region.
     */
    private static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
            return new Drawable(width, height);
        }

        public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
            return new Drawable(16, 16);
        }
    };

    public static void runPlugins(Iterable<Class<?>> classes) throws ReflectiveOperationException {
        plugins.clear();
        categories.clear();
        recipes.clear();
        catalysts.clear();
        layouts.clear();
        for (Class<?> c : classes) {
            // Plugins come from the given classes here, while JEI finds @JeiPlugin classes through
            // the mod loader's annotation scan.
            if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
        }
        IJeiHelpers helpers = () -> GUI_HELPER;
        for (IModPlugin p : plugins) p.registerCategories(new IRecipeCategoryRegistration() {
            public void addRecipeCategories(IRecipeCategory<?>... cats) {
                for (IRecipeCategory<?> cat : cats) categories.put(cat.getRecipeType(), cat);
            }

            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        });
        for (IModPlugin p : plugins) p.registerRecipes(new IRecipeRegistration() {
            public <T> void addRecipes(RecipeType<T> type, List<T> list) {
                recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
            }
        });
        IRecipeCatalystRegistration catalystRegistration = (stack, types) ->
                Arrays.stream(types).forEach(t -> catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(stack));
        for (IModPlugin p : plugins) p.registerRecipeCatalysts(catalystRegistration);
        // Every registered recipe is laid out at once here with an empty focus group, while JEI
        // lays out a recipe only when it is shown.
        for (Map.Entry<RecipeType<?>, List<Object>> e : recipes.entrySet()) {
            @SuppressWarnings("unchecked")
            IRecipeCategory<Object> cat = (IRecipeCategory<Object>) categories.get(e.getKey());
            List<List<Slot>> list = layouts.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
            for (Object recipe : e.getValue()) list.add(layout(cat, recipe));
        }
    }

    private static List<Slot> layout(IRecipeCategory<Object> cat, Object recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return new IRecipeSlotBuilder() {
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    slot.stacks().add(stack);
                    return this;
                }
            };
        };
        cat.setRecipe(builder, recipe, new IFocusGroup() {
        });
        return slots;
    }
}
