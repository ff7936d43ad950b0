// Stand-in for Minecraft 1.20.1 (host): a recipe over a container.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    ItemStack m_5874_(C container, RegistryAccess access);

    default ItemStack m_8043_(RegistryAccess access) {
        return ItemStack.f_41583_;
    }

    /**
     * Defaults to null here, while vanilla recipes must implement their own id.
     */
    default ResourceLocation m_6423_() {
        return null;
    }

    RecipeType<?> m_6671_();

    default boolean m_8004_(int width, int height) {
        return true;
    }

    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    default RecipeSerializer<?> m_7707_() {
        return null;
    }
}
