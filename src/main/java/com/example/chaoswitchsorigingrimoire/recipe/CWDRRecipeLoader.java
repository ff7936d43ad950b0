/*
 * Loads dual-output recipes from plain-text .cwdr files in a folder under the server directory and
 * keeps them in a static map keyed by file name. init sets the folder and loads, and reload loads
 * again; init must run first, since recipeFolder is unset until it does. Each file is parsed line
 * by line into pattern, symbol and output sections and then built into a shaped or shapeless
 * CWDRRecipe. A file that throws is logged and skipped without affecting the others. Callers look
 * recipes up by name, list them all, or ask for the first one that matches a crafting grid.
 */
package com.example.chaoswitchsorigingrimoire.recipe;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class CWDRRecipeLoader {
    /**
     * Keyed by the file name with ".cwdr" removed. As a HashMap its iteration order is
     * unspecified, and that order decides which recipe findMatchingRecipe returns when several
     * match.
     */
    private static final Map<String, CWDRRecipe> RECIPES = new HashMap<>();
    /**
     * One uppercase letter, '=', then the rest of the line as the item id; "A=minecraft:stick"
     * gives symbol A and id minecraft:stick.
     */
    private static final Pattern PATTERN_SYMBOL = Pattern.compile("^([A-Z])=(.+)$");
    /**
     * "primary=minecraft:stone,4" gives type primary, id minecraft:stone and count 4. The lazy
     * item group leaves ",4" for the optional count group, which is null when no count is written.
     */
    private static final Pattern PATTERN_OUTPUT = Pattern.compile("^(primary|secondary)=(.+?)(?:,(\\d+))?$");

    private static Path recipeFolder;

    public static void init(Path serverDirectory) {
        recipeFolder = serverDirectory.resolve("data/chaoswitchsorigingrimoire/dual_output_recipes");
        loadAllRecipes();
    }

    public static void loadAllRecipes() {
        // Clearing first means a file deleted since the last load no longer leaves a recipe behind
        // after reload.
        RECIPES.clear();
        // A missing folder is created and the method returns with the map empty; there is nothing
        // to read yet.
        if (!Files.exists(recipeFolder)) {
            ChaosWitchsOriginGrimoire.LOGGER.info("CWDR recipe folder not found, creating: {}", recipeFolder);
            try {
                Files.createDirectories(recipeFolder);
            } catch (IOException e) {
                ChaosWitchsOriginGrimoire.LOGGER.error("Failed to create recipe folder", e);
            }
            return;
        }
        
        // Only files ending in .cwdr are read. loadRecipe catches its own exceptions, so one
        // broken file does not stop the loop.
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(recipeFolder, "*.cwdr")) {
            for (Path file : stream) {
                loadRecipe(file);
            }
            ChaosWitchsOriginGrimoire.LOGGER.info("Loaded {} CWDR recipes", RECIPES.size());
        } catch (IOException e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("Failed to load CWDR recipes", e);
        }
    }
    
    public static void reload() {
        loadAllRecipes();
    }
    
    private static void loadRecipe(Path file) {
        try {
            List<String> lines = Files.readAllLines(file);
            ChaosWitchsOriginGrimoire.LOGGER.debug("Loading recipe: {}", file.getFileName());
            
            // replace removes every ".cwdr" in the name, not only the extension.
            String recipeName = file.getFileName().toString().replace(".cwdr", "");
            boolean shapeless = false;
            List<String> pattern = new ArrayList<>();
            Map<Character, Ingredient> symbolMap = new HashMap<>();
            ItemStack primaryOutput = ItemStack.f_41583_;
            ItemStack secondaryOutput = ItemStack.f_41583_;
            
            // 0 is the pattern section, 1 symbols and 2 outputs. Lines before any header are read
            // as pattern rows, since the section starts at 0.
            int section = 0;
            for (int idx = 0; idx < lines.size(); idx++) {
                String line = lines.get(idx).trim();
                if (line.isEmpty()) continue;
                
                if (line.startsWith("@recipe_pattern")) {
                    section = 0;
                    // "shapeless" only counts on the very next raw line after the header, trimmed;
                    // a blank line in between leaves the recipe shaped. idx++ keeps that line from
                    // being read as a pattern row.
                    if (idx + 1 < lines.size() && lines.get(idx + 1).trim().equals("shapeless")) {
                        shapeless = true;
                        idx++;
                    }
                    continue;
                }
                if (line.startsWith("@symbol_definition")) {
                    section = 1;
                    continue;
                }
                if (line.startsWith("@output")) {
                    section = 2;
                    continue;
                }
                
                switch (section) {
                    case 0:
                        // Once a recipe is shapeless its pattern rows are ignored, and a row
                        // beginning with "shapeless" is never stored as a pattern row.
                        if (!shapeless && !line.startsWith("shapeless")) {
                            pattern.add(line);
                        }
                        break;
                    case 1:
                        Matcher m = PATTERN_SYMBOL.matcher(line);
                        if (m.matches()) {
                            char symbol = m.group(1).charAt(0);
                            String itemId = m.group(2);
                            Ingredient ingredient = parseIngredient(itemId);
                            // Ingredients for which m_43947_() is true are dropped. Repeating a
                            // letter replaces its earlier definition, because put overwrites the
                            // entry.
                            if (ingredient != null && !ingredient.m_43947_()) {
                                symbolMap.put(symbol, ingredient);
                            }
                        }
                        break;
                    case 2:
                        Matcher outMatcher = PATTERN_OUTPUT.matcher(line);
                        if (outMatcher.matches()) {
                            String type = outMatcher.group(1);
                            String itemId = outMatcher.group(2);
                            // A digit run too large for an int makes parseInt throw; the outer
                            // catch then skips the whole file.
                            int count = outMatcher.group(3) != null ? Integer.parseInt(outMatcher.group(3)) : 1;
                            // An unknown item id yields ItemStack.f_41583_ for that output rather
                            // than an error.
                            ItemStack stack = parseItemStack(itemId, count);
                            if ("primary".equals(type)) {
                                primaryOutput = stack;
                            } else if ("secondary".equals(type)) {
                                secondaryOutput = stack;
                            }
                        }
                        break;
                }
            }
            
            // Any exception while building the id or recipe falls to the catch below, and the file
            // is then skipped.
            ResourceLocation recipeId = ResourceLocation.parse("chaoswitchsorigingrimoire:" + recipeName);
            CWDRRecipe recipe;
            if (shapeless) {
                NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
                // A shapeless recipe takes one ingredient per distinct letter, in HashMap order.
                // Its pattern is never read, so a letter used twice still requires only one item.
                for (Ingredient ing : symbolMap.values()) {
                    if (!ing.m_43947_()) ingredients.add(ing);
                }
                recipe = new CWDRRecipe(recipeId, recipeName, ingredients, primaryOutput, secondaryOutput);
            } else {
                // A shaped recipe without pattern rows is logged and left out of the map.
                if (pattern.isEmpty()) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("Recipe {} has no pattern", recipeName);
                    return;
                }
                // Pattern rows list one symbol per column, separated by ';'
                int width = pattern.get(0).split(";").length;
                // Width comes from the first row only. Longer rows are cut off by col < width, and
                // shorter rows leave their trailing cells at f_43901_. Rows "A;B" and "C" give
                // width 2, height 2 and four cells.
                int height = pattern.size();
                NonNullList<Ingredient> ingredients = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
                for (int row = 0; row < height; row++) {
                    String[] symbols = pattern.get(row).split(";");
                    for (int col = 0; col < width && col < symbols.length; col++) {
                        String sym = symbols[col];
                        // An empty cell such as the middle of "A;;B" keeps the default. Only the
                        // first character of a cell is used, and letters with no definition also
                        // keep the default.
                        if (!sym.isEmpty()) {
                            char c = sym.charAt(0);
                            Ingredient ing = symbolMap.get(c);
                            if (ing != null) {
                                ingredients.set(col + row * width, ing);
                            }
                        }
                    }
                }
                recipe = new CWDRRecipe(recipeId, recipeName, width, height, pattern, ingredients, primaryOutput, secondaryOutput);
            }
            
            // A later file with the same name replaces the earlier recipe.
            RECIPES.put(recipeName, recipe);
            ChaosWitchsOriginGrimoire.LOGGER.debug("Loaded recipe: {} (shapeless: {})", recipeName, shapeless);
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.error("Failed to load recipe from {}", file, e);
        }
    }
    
    private static Ingredient parseIngredient(String itemId) {
        try {
            // Everything after the first '{' is dropped, so "minecraft:stone{...}" accepts any
            // stone stack. An unknown or unparsable id returns f_43901_, which the symbol step
            // then discards.
            String[] parts = itemId.split("\\{", 2);
            String baseId = parts[0];
            ResourceLocation location = ResourceLocation.parse(baseId);
            Item item = ForgeRegistries.ITEMS.getValue(location);
            if (item == null) {
                ChaosWitchsOriginGrimoire.LOGGER.warn("Unknown item: {}", baseId);
                return Ingredient.f_43901_;
            }
            return Ingredient.m_43927_(new ItemStack(item));
        } catch (Exception e) {
            ChaosWitchsOriginGrimoire.LOGGER.warn("Failed to parse ingredient: {}", itemId);
            return Ingredient.f_43901_;
        }
    }
    
    /**
     * Same id handling as parseIngredient, but without logging: any failure returns f_41583_, and
     * count is taken as given.
     */
    private static ItemStack parseItemStack(String itemId, int count) {
        try {
            String[] parts = itemId.split("\\{", 2);
            String baseId = parts[0];
            ResourceLocation location = ResourceLocation.parse(baseId);
            Item item = ForgeRegistries.ITEMS.getValue(location);
            if (item == null) {
                return ItemStack.f_41583_;
            }
            return new ItemStack(item, count);
        } catch (Exception e) {
            return ItemStack.f_41583_;
        }
    }
    
    public static CWDRRecipe getRecipe(String name) {
        return RECIPES.get(name);
    }
    
    public static Collection<CWDRRecipe> getAllRecipes() {
        // This is the map's live values view, so it changes when reload runs.
        return RECIPES.values();
    }
    
    /**
     * Returns the first matching recipe in map order, or null when none matches or nothing is
     * loaded.
     */
    public static CWDRRecipe findMatchingRecipe(CraftingContainer inv, Level level) {
        for (CWDRRecipe recipe : RECIPES.values()) {
            if (recipe.matches(inv, level)) {
                return recipe;
            }
        }
        return null;
    }
}
