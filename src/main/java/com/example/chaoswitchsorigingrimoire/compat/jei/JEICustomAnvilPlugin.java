/*
 * Connects the custom anvil to JEI in three steps. It registers one recipe category, fills it with
 * the recipes held by CustomAnvilRecipeManager, and lists the custom anvil block as the station
 * that crafts them. Each step uses CustomAnvilRecipeCategory.RECIPE_TYPE as its key, so the
 * recipes and the catalyst attach to the category created here.
 */
package com.example.chaoswitchsorigingrimoire.compat.jei;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.anvil.ModAnvilBlocks;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipe;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipeManager;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI插件 - 注册自定义铁砧配方
 */
@JeiPlugin
public class JEICustomAnvilPlugin implements IModPlugin {
    
    /**
     * Returns a fixed id under the mod's namespace, which JEI uses to identify this plugin.
     */
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", "jei_plugin");
    }
    
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category's drawables are built from JEI's gui helper, so the category can only be
        // created once JEI supplies that helper here.
        registration.addRecipeCategories(
            new CustomAnvilRecipeCategory(registration.getJeiHelpers().getGuiHelper())
        );
    }
    
    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The recipe list is fetched from the manager at the moment JEI calls this method, and the
        // log line reports how many recipes it held then.
        List<CustomAnvilRecipe> recipes = CustomAnvilRecipeManager.getAllRecipes();
        registration.addRecipes(CustomAnvilRecipeCategory.RECIPE_TYPE, recipes);
        ChaosWitchsOriginGrimoire.LOGGER.info("注册了 {} 个自定义铁砧配方到 JEI", recipes.size());
    }
    
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // 显示自定义铁砧方块作为配方催化剂
        registration.addRecipeCatalyst(
            new ItemStack(ModAnvilBlocks.CUSTOM_ANVIL.get()),
            CustomAnvilRecipeCategory.RECIPE_TYPE
        );
    }
}
