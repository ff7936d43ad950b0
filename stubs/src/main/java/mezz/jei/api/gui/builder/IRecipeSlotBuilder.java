// Stand-in for JEI's API: fills one recipe slot.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack stack);
}
