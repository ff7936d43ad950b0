// Stand-in for Minecraft 1.20.1 (host): player inventory; slots 0-35 main (0-8 hotbar), 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    private List<ItemStack> listOf(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? armor : f_35976_;
    }

    private static int indexOf(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : 0;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return listOf(slot).get(indexOf(slot));
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        listOf(slot).set(indexOf(slot), stack);
    }

    // merges into stacks of the same item (selected slot first), then into empty main slots, a max stack each
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The offhand stack is never merged into, unlike the game, which tries it right after the
        // selected slot.
        merge(f_35977_, stack);
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) merge(i, stack);
        for (int i = 0; i < 36 && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) f_35974_.set(i, stack.m_41620_(stack.m_41741_()));
        }
        return stack.m_41619_();
    }

    private void merge(int slot, ItemStack stack) {
        ItemStack there = f_35974_.get(slot);
        if (there.m_41619_() || !ItemStack.m_150942_(there, stack)) return;
        int moved = Math.min(stack.m_41613_(), there.m_41741_() - there.m_41613_());
        if (moved <= 0) return;
        there.m_41764_(there.m_41613_() + moved);
        stack.m_41774_(moved);
    }

    public boolean m_36063_(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack there = m_8020_(i);
            if (!there.m_41619_() && ItemStack.m_150942_(there, stack)) return true;
        }
        return false;
    }

    // host: armour items get their per-tick call
    public void tick() {
        // Only armour gets a call here; the game also runs each stack's per-tick inventory update
        // in every slot.
        for (ItemStack stack : armor) {
            if (!stack.m_41619_()) stack.m_41720_().onArmorTick(stack, f_35978_.m_9236_(), f_35978_);
        }
    }
}
