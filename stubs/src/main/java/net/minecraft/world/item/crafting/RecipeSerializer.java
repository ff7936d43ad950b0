// Stand-in for Minecraft 1.20.1 (host): a recipe serializer (the mod only names the type).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
}
