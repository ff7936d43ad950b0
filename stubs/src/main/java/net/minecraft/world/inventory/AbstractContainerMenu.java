// Stand-in for Minecraft 1.20.1 (host): a menu, i.e. a list of slots over containers.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private int stateId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    // The player's inventory rows and hotbar, at the vanilla positions below a 166-high panel.
    protected void addPlayerSlots(Inventory inventory) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot slot) {
        // Nothing is registered or synced here, unlike vanilla, which tracks the data slot.
        return slot;
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public int m_182425_() {
        return stateId;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public void m_6199_(Container container) {
        stateId++;
    }

    // closing gives back what the player still holds on the cursor
    public void m_6877_(Player player) {
        if (!carried.m_41619_() && !player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
    }

    public ItemStack getCarried() {
        return carried;
    }

    // host: the player clicks a slot. Shift-click quick-moves it; with an empty cursor the slot's stack is
    // taken, all with button 0 and half (rounded up) with 1 (then the slot's take hook runs); else the
    // cursor's stack is put in (all with button 0, one with 1).
    public void clicked(int index, int button, boolean shift, Player player) {
        Slot slot = f_38839_.get(index);
        if (shift) {
            // Runs once; vanilla repeats a quick move while it yields the same item.
            m_7648_(player, index);
        } else if (carried.m_41619_()) {
            if (!slot.m_6657_() || !slot.m_8010_(player)) return;
            int n = slot.m_7993_().m_41613_();
            carried = slot.m_6201_(button == 1 ? (n + 1) / 2 : n);
            slot.m_142406_(player, carried);
        } else if (slot.m_5857_(carried) && (!slot.m_6657_() || ItemStack.m_150942_(slot.m_7993_(), carried))) {
            int n = Math.min(button == 1 ? 1 : carried.m_41613_(), slot.m_5866_(carried) - slot.m_7993_().m_41613_());
            if (n <= 0) return;
            ItemStack put = carried.m_41620_(n);
            if (slot.m_6657_()) put.m_41769_(slot.m_7993_().m_41613_());
            slot.m_5852_(put);
        }
    }

    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        }
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.<Boolean>m_39298_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0)
                .orElse(true);
    }

    // Moves the stack into slots [start, end): first onto equal stacks, then into empty slots.
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack target = slot.m_7993_();
                if (pass == 0 && !target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int add = Math.min(stack.m_41613_(), slot.m_5866_(target) - target.m_41613_());
                    if (add > 0) {
                        target.m_41769_(add);
                        stack.m_41774_(add);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && target.m_41619_() && slot.m_5857_(stack)) {
                    // Unlike vanilla, which fills only the first empty slot, this keeps filling.
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
