// Stand-in for Minecraft 1.20.1 (host): the furnace menu. Slots: 0 input, 1 fuel, 2 result (taking from it
// fires Forge's ItemSmeltedEvent), 3-29 inventory, 30-38 hotbar.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class FurnaceMenu extends AbstractContainerMenu {
    public FurnaceMenu(int id, Inventory inventory, Container furnace) {
        super(MenuType.FURNACE, id);
        m_38897_(new Slot(furnace, 0, 56, 17));
        m_38897_(new Slot(furnace, 1, 56, 53));
        m_38897_(new Slot(furnace, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemSmeltedEvent(player, stack));
                super.m_142406_(player, stack);
            }
        });
        addPlayerSlots(inventory);
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always open here; Minecraft asks the furnace whether the player is still in reach.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Inventory stacks go to input, then fuel, with no smeltable or fuel check, unlike
        // Minecraft.
        if (!(index < 3 ? m_38903_(stack, 3, 39, true) : m_38903_(stack, 0, 2, false))) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (index == 2) slot.m_142406_(player, copy);
        return copy;
    }
}
