/*
 * Holds one crafting recipe with a primary and a secondary output, in either shaped or shapeless
 * form; which constructor is used fixes the form. The Container overrides cast to
 * CraftingContainer and hand off to matches and assemble. matches either searches the grid for
 * every placement of a shaped pattern, plain and mirrored, or pairs shapeless ingredients with
 * items greedily. assemble yields only the primary output; getSecondaryOutput gives the second one
 * separately.
 */
package com.example.chaoswitchsorigingrimoire.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CWDRRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String name;
    private final boolean isShaped;
    private final int width;
    private final int height;
    /**
     * For shaped recipes this is a width*height list in row-major order; for shapeless ones each
     * entry must claim exactly one item in the grid.
     */
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack primaryOutput;
    private final ItemStack secondaryOutput;
    private final List<String> pattern;
    
    public CWDRRecipe(ResourceLocation id, String name, int width, int height,
                      List<String> pattern, NonNullList<Ingredient> ingredients,
                      ItemStack primaryOutput, ItemStack secondaryOutput) {
        this.id = id;
        this.name = name;
        this.isShaped = true;
        this.width = width;
        this.height = height;
        this.pattern = pattern;
        this.ingredients = ingredients;
        this.primaryOutput = primaryOutput;
        this.secondaryOutput = secondaryOutput;
    }
    
    /**
     * Shapeless form: width and height are 0 and pattern is null, and matches never reads them in
     * this form.
     */
    public CWDRRecipe(ResourceLocation id, String name, NonNullList<Ingredient> ingredients,
                      ItemStack primaryOutput, ItemStack secondaryOutput) {
        this.id = id;
        this.name = name;
        this.isShaped = false;
        this.width = 0;
        this.height = 0;
        this.pattern = null;
        this.ingredients = ingredients;
        this.primaryOutput = primaryOutput;
        this.secondaryOutput = secondaryOutput;
    }
    
    @Override
    public ResourceLocation m_6423_() {
        return id;
    }
    
    public boolean matches(CraftingContainer inv, Level level) {
        if (this.isShaped) {
            return matchesShaped(inv, level);
        } else {
            return matchesShapeless(inv, level);
        }
    }
    
    /**
     * Tries every top-left offset at which the pattern fits: a 3x3 grid with a 2x2 recipe gives
     * offsets 0..1 on each axis, 4 placements, each checked plain and mirrored. If the recipe is
     * larger than the grid, the loop bound is negative and the result is false.
     */
    private boolean matchesShaped(CraftingContainer inv, Level level) {
        for (int i = 0; i <= inv.m_39347_() - width; i++) {
            for (int j = 0; j <= inv.m_39346_() - height; j++) {
                if (checkMatch(inv, i, j, false)) {
                    return true;
                }
                if (checkMatch(inv, i, j, true)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks every grid slot, not only the slots under the pattern. Slots outside the placed area
     * are tested against Ingredient.f_43901_, so anything those slots hold must also pass that
     * ingredient.
     */
    private boolean checkMatch(CraftingContainer inv, int startX, int startY, boolean mirrored) {
        for (int i = 0; i < inv.m_39347_(); i++) {
            for (int j = 0; j < inv.m_39346_(); j++) {
                // Slots are row-major with m_39347_() as the row length, which fits i as the
                // column and j as the row.
                int invSlot = i + j * inv.m_39347_();
                ItemStack slotStack = inv.m_8020_(invSlot);
                
                int recipeX = i - startX;
                int recipeY = j - startY;
                Ingredient ingredient = Ingredient.f_43901_;
                
                if (recipeX >= 0 && recipeY >= 0 && recipeX < width && recipeY < height) {
                    if (mirrored) {
                        // Mirroring flips the column inside the pattern: with width 3, recipe
                        // column 0 reads column 2 and column 1 stays 1.
                        recipeX = width - recipeX - 1;
                    }
                    // Uses the same row-major layout the loader builds: width 3, column 1, row 2
                    // gives index 7.
                    ingredient = ingredients.get(recipeX + recipeY * width);
                }
                
                if (!ingredient.test(slotStack)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Each ingredient takes the first grid item it accepts that no other ingredient took; no item
     * may be left over.
     */
    private boolean matchesShapeless(CraftingContainer inv, Level level) {
        // Only slots for which m_41619_() is false are collected, so blank slots neither need an
        // ingredient nor count as left over.
        List<ItemStack> availableItems = new ArrayList<>();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (!inv.m_8020_(i).m_41619_()) availableItems.add(inv.m_8020_(i));
        }
        for (Ingredient ingredient : ingredients) {
            // When nothing passes the ingredient, findFirst yields null and remove(null) returns
            // false, because the list never holds null. This ends the match at the first
            // ingredient with no free item.
            if (!availableItems.remove(availableItems.stream().filter(ingredient).findFirst().orElse(null))) {
                return false;
            }
        }
        // Leftover items fail the match: ingredients A and B against a grid holding A, B and C
        // leave C, so the result is false.
        return availableItems.isEmpty();
    }
    
    public ItemStack assemble(CraftingContainer inv, RegistryAccess access) {
        // Returns the m_41777_() result rather than the stored stack, while m_8043_ below hands
        // back the stored primaryOutput itself.
        return this.primaryOutput.m_41777_();
    }
    
    public ItemStack getSecondaryOutput() {
        return this.secondaryOutput.m_41777_();
    }
    
    @Override
    public boolean m_8004_(int width, int height) {
        // A shaped recipe fits any grid at least as wide and as tall as its pattern; a shapeless
        // one reports fitting in any grid.
        if (this.isShaped) {
            return width >= this.width && height >= this.height;
        }
        return true;
    }
    
    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return this.primaryOutput;
    }
    
    @Override
    public NonNullList<Ingredient> m_7527_() {
        return this.ingredients;
    }
    
    @Override
    public RecipeSerializer<?> m_7707_() {
        return null;
    }
    
    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
    
    @Override
    public CraftingBookCategory m_245232_() {
        return CraftingBookCategory.MISC;
    }
    
    public String getName() {
        return name;
    }
    
    public boolean isShaped() {
        return isShaped;
    }
    
    @Override
    public ItemStack m_5874_(Container inv, RegistryAccess access) {
        // The caller must pass a CraftingContainer, because any other Container makes this cast
        // throw ClassCastException; the same holds for m_5818_ below.
        return assemble((CraftingContainer) inv, access);
    }
    
    @Override
    public boolean m_5818_(Container inv, Level level) {
        return matches((CraftingContainer) inv, level);
    }
}
