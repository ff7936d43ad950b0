/*
 * Holds the loaded anvil recipes in static collections and answers lookups for the menu. A reload
 * listener, registered through the Forge event bus, reads every JSON file under
 * custom_anvil_recipes in data packs. It clears the old recipes, parses each file with
 * CustomAnvilRecipe.Serializer and adds the results. findMatching then scans the recipes in the
 * order they were added and returns the first match.
 */
package com.example.chaoswitchsorigingrimoire.anvil.recipe;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class CustomAnvilRecipeManager {

    private static final Gson GSON = new Gson();
    /**
     * The map keeps recipes by id and supplies the loaded count; the list keeps add order and is
     * what findMatching scans.
     */
    private static final Map<ResourceLocation, CustomAnvilRecipe> RECIPES = new HashMap<>();
    private static final List<CustomAnvilRecipe> RECIPE_LIST = new ArrayList<>();

    public static void init() {
        RECIPES.clear();
        RECIPE_LIST.clear();
        ChaosWitchsOriginGrimoire.LOGGER.info("自定义铁砧配方管理器已初始化");
    }

    public static void addRecipe(ResourceLocation id, CustomAnvilRecipe recipe) {
        RECIPES.put(id, recipe);
        RECIPE_LIST.add(recipe);
        ChaosWitchsOriginGrimoire.LOGGER.debug("加载自定义铁砧配方: {}", id);
    }

    public static CustomAnvilRecipe findMatching(ItemStack input1, ItemStack input2) {
        CustomAnvilRecipe.Input input = new CustomAnvilRecipe.Input(input1, input2);
        // The first matching recipe wins, so when two recipes accept the same stacks, the one
        // added earlier is used.
        for (CustomAnvilRecipe recipe : RECIPE_LIST) {
            if (recipe.matches(input)) {
                return recipe;
            }
        }
        // Null means no recipe matches, and the menu then shows no result.
        return null;
    }

    public static List<CustomAnvilRecipe> getAllRecipes() {
        // Returns a new list, so callers cannot add or remove stored recipes through it.
        return new ArrayList<>(RECIPE_LIST);
    }

    public static void clear() {
        RECIPES.clear();
        RECIPE_LIST.clear();
    }

    public static class ReloadListener extends SimpleJsonResourceReloadListener {
        private static final String FOLDER = "custom_anvil_recipes";

        public ReloadListener() {
            super(GSON, FOLDER);
        }

        protected void apply(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
            // Old recipes are dropped first, so a reload replaces them instead of adding
            // duplicates.
            CustomAnvilRecipeManager.clear();
            
            CustomAnvilRecipe.Serializer serializer = new CustomAnvilRecipe.Serializer();
            
            for (Map.Entry<ResourceLocation, JsonElement> entry : map.entrySet()) {
                try {
                    ResourceLocation id = entry.getKey();
                    JsonObject json = entry.getValue().getAsJsonObject();
                    CustomAnvilRecipe recipe = serializer.fromJson(id, json);
                    if (recipe != null) {
                        CustomAnvilRecipeManager.addRecipe(id, recipe);
                    }
                } catch (Exception e) {
                    // A file that fails to parse is logged and skipped, and the other files still
                    // load.
                    ChaosWitchsOriginGrimoire.LOGGER.error("加载自定义铁砧配方失败: {}", entry.getKey(), e);
                }
            }
            
            ChaosWitchsOriginGrimoire.LOGGER.info("加载了 {} 个自定义铁砧配方", CustomAnvilRecipeManager.RECIPES.size());
        }

        @Override
        protected void m_5787_(Map<ResourceLocation, JsonElement> map, ResourceManager manager, ProfilerFiller profiler) {
            // The listener's apply step is routed to the method above.
            apply(map, manager, profiler);
        }
    }

    @Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class EventHandler {
        @SubscribeEvent
        public static void onAddReloadListener(AddReloadListenerEvent event) {
            // A new listener is added at each reload-listener event, so every data-pack reload
            // rebuilds the recipes.
            event.addListener(new ReloadListener());
            ChaosWitchsOriginGrimoire.LOGGER.info("自定义铁砧配方加载器已注册");
        }
    }
}
