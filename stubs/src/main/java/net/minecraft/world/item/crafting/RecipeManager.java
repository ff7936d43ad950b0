// Stand-in for Minecraft 1.20.1 (host): holds the crafting recipes read from data/<ns>/recipes
// (crafting_shaped, crafting_shapeless and smelting with item ingredients; other kinds are skipped).
package net.minecraft.world.item.crafting;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private final Map<ResourceLocation, Recipe<?>> recipes = new LinkedHashMap<>();

    public RecipeManager() {
        super(new Gson(), "recipes");
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
        recipes.clear();
        map.forEach((id, json) -> {
            Recipe<?> recipe = parse(json.getAsJsonObject());
            if (recipe != null) recipes.put(id, recipe);
        });
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(recipes.get(id));
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return recipes.values().stream().filter(r -> r.m_6671_() == type).map(r -> (T) r)
                .filter(r -> r.m_5818_(container, level)).findFirst();
    }

    private static Recipe<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:smelting")) {
            Ingredient input = ingredient(json.get("ingredient"));
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(json.get("result").getAsString()));
            // Experience and cooking time are not read here, unlike vanilla smelting recipes.
            return input == null || item == null ? null : new SmeltingRecipe(input, new ItemStack(item));
        }
        List<Ingredient> ingredients = new ArrayList<>();
        int width = 0;
        int height = 0;
        if (type.equals("minecraft:crafting_shaped")) {
            List<String> pattern = new ArrayList<>();
            json.getAsJsonArray("pattern").forEach(row -> pattern.add(row.getAsString()));
            JsonObject key = json.getAsJsonObject("key");
            // Pattern rows are used as written here, while vanilla trims blank border rows and
            // columns and rejects rows of unequal width.
            width = pattern.get(0).length();
            height = pattern.size();
            for (String row : pattern) {
                for (char c : row.toCharArray()) {
                    ingredients.add(c == ' ' ? Ingredient.f_43901_ : ingredient(key.get(String.valueOf(c))));
                }
            }
        } else if (type.equals("minecraft:crafting_shapeless")) {
            json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(ingredient(e)));
        } else {
            return null;
        }
        // Recipes with unknown items or tag ingredients are dropped silently here, while vanilla
        // logs a parse error for each such recipe.
        if (ingredients.contains(null)) return null;
        JsonObject result = json.getAsJsonObject("result");
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(result.get("item").getAsString()));
        if (item == null) return null;
        int count = result.has("count") ? result.get("count").getAsInt() : 1;
        return new GridRecipe(width, height, ingredients, new ItemStack(item, count));
    }

    // An item or a list of items; tags are not supported (null).
    private static Ingredient ingredient(JsonElement json) {
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            Item item = o.has("item") ? ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(o.get("item").getAsString())) : null;
            if (item == null) return null;
            stacks.add(new ItemStack(item));
        }
        return Ingredient.m_43927_(stacks.toArray(new ItemStack[0]));
    }

    // one input slot (0) of a furnace
    private record SmeltingRecipe(Ingredient input, ItemStack result) implements Recipe<Container> {
        @Override
        public boolean m_5818_(Container container, Level level) {
            return !container.m_8020_(0).m_41619_() && input.test(container.m_8020_(0));
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            return result.m_41777_();
        }

        @Override
        public RecipeType<?> m_6671_() {
            return RecipeType.f_44108_;
        }
    }

    // width 0 means shapeless.
    private record GridRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result) implements CraftingRecipe {
        @Override
        public boolean m_5818_(Container container, Level level) {
            CraftingContainer grid = (CraftingContainer) container;
            if (width == 0) return matchesShapeless(grid);
            for (int dx = 0; dx <= grid.m_39347_() - width; dx++)
                for (int dy = 0; dy <= grid.m_39346_() - height; dy++)
                    if (matchesAt(grid, dx, dy, false) || matchesAt(grid, dx, dy, true)) return true;
            return false;
        }

        private boolean matchesAt(CraftingContainer grid, int dx, int dy, boolean mirrored) {
            for (int x = 0; x < grid.m_39347_(); x++) {
                for (int y = 0; y < grid.m_39346_(); y++) {
                    int rx = x - dx;
                    int ry = y - dy;
                    Ingredient ing = Ingredient.f_43901_;
                    if (rx >= 0 && ry >= 0 && rx < width && ry < height)
                        ing = ingredients.get((mirrored ? width - 1 - rx : rx) + ry * width);
                    if (!ing.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
                }
            }
            return true;
        }

        private boolean matchesShapeless(CraftingContainer grid) {
            List<Ingredient> left = new ArrayList<>(ingredients);
            for (int i = 0; i < grid.m_6643_(); i++) {
                ItemStack stack = grid.m_8020_(i);
                if (stack.m_41619_()) continue;
                int k = 0;
                while (k < left.size() && !left.get(k).test(stack)) k++;
                if (k == left.size()) return false;
                left.remove(k);
            }
            return left.isEmpty();
        }

        @Override
        public ItemStack m_5874_(Container container, RegistryAccess access) {
            return result.m_41777_();
        }
    }
}
