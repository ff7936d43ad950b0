// Stand-in for JEI's API: the role of a recipe slot.
package mezz.jei.api.recipe;

/**
 * JEI also has CATALYST and RENDER_ONLY.
 */
public enum RecipeIngredientRole { INPUT, OUTPUT }
