// Stand-in for Minecraft 1.20.1 (host): the 3x3 crafting table menu.
package net.minecraft.world.inventory;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

// Slots: 0 result, 1-9 grid, 10-36 inventory, 37-45 hotbar.
public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer f_39348_ = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer f_39349_ = new ResultContainer();
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int id, Inventory inventory) {
        this(id, inventory, ContainerLevelAccess.f_39287_);
    }

    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.f_39968_, id);
        this.access = access;
        this.player = inventory.f_35978_;
        m_38897_(new Slot(f_39349_, 0, 124, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, f_39348_));
                for (int i = 0; i < f_39348_.m_6643_(); i++) {
                    ItemStack in = f_39348_.m_8020_(i);
                    if (in.m_41619_()) continue;
                    // Leftovers come only from the item's crafting remainder here; Minecraft asks
                    // the recipe, which can give other leftovers.
                    ItemStack remainder = new ItemStack(in.m_41720_().m_41469_());
                    f_39348_.m_7407_(i, 1);
                    if (!remainder.m_41619_() && f_39348_.m_8020_(i).m_41619_()) f_39348_.m_6836_(i, remainder);
                    else if (!remainder.m_41619_() && !player.m_150109_().m_36054_(remainder)) player.m_36176_(remainder, false);
                }
            }
        });
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                m_38897_(new Slot(f_39348_, col + row * 3, 30 + col * 18, 17 + row * 18));
        addPlayerSlots(inventory);
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        access.m_39292_((level, pos) -> {
            if (level.f_46443_) return;
            MinecraftServer server = level.m_7654_();
            // Any matching recipe fills the result here; Minecraft withholds it under the
            // limited-crafting rule when the player lacks the recipe.
            ItemStack result = server.m_129894_().m_44015_(RecipeType.f_44107_, f_39348_, level)
                    .map(recipe -> recipe.m_5874_(f_39348_, server.m_206579_()))
                    .orElse(ItemStack.f_41583_);
            f_39349_.m_6836_(0, result);
            ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), 0, result));
        });
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        access.m_39292_((level, pos) -> m_150411_(player, f_39348_));
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, Blocks.f_50091_);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // A stack in the inventory only tries the grid here; Minecraft then falls back to moving
        // it between inventory and hotbar.
        boolean moved = index == 0 ? m_38903_(stack, 10, 46, true)
                : index < 10 ? m_38903_(stack, 10, 46, false)
                : m_38903_(stack, 1, 10, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        if (index == 0) slot.m_142406_(player, copy);
        return copy;
    }
}
