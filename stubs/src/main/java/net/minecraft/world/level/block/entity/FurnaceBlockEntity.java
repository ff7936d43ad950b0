// Stand-in for Minecraft 1.20.1 (host): a furnace's slots (0 input, 1 fuel, 2 result); each server tick it burns
// fuel (Forge's burn time) while a smelting recipe has room in the result, and cooks one input in 200 ticks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

public class FurnaceBlockEntity extends BlockEntity implements Container {
    public static final BlockEntityType<FurnaceBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(FurnaceBlockEntity::new, Blocks.f_50094_).m_58966_(null);
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    private int litTime;
    private int cookTime;

    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    public int m_6643_() {
        return 3;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void serverTick() {
        if (litTime > 0) litTime--;
        ItemStack out = f_58857_.m_7654_().m_129894_().m_44015_(RecipeType.f_44108_, (Container) this, f_58857_)
                .map(r -> r.m_5874_(this, null)).orElse(ItemStack.f_41583_);
        ItemStack there = items.get(2);
        boolean room = !out.m_41619_() && (there.m_41619_()
                || ItemStack.m_150942_(there, out) && there.m_41613_() + out.m_41613_() <= there.m_41741_());
        if (room && litTime == 0 && ForgeHooks.getBurnTime(items.get(1)) > 0) {
            litTime = ForgeHooks.getBurnTime(items.get(1));
            // The fuel is shrunk by one with no leftover, while in Minecraft a lava bucket leaves
            // its empty bucket in the slot.
            items.get(1).m_41774_(1);
        }
        // Progress resets at once here, while Minecraft, when the furnace is unlit, takes two off
        // each tick instead.
        if (!room || litTime == 0) {
            cookTime = 0;
        } else if (++cookTime >= 200) {
            cookTime = 0;
            items.get(0).m_41774_(1);
            if (there.m_41619_()) items.set(2, out);
            else there.m_41769_(out.m_41613_());
        }
    }
}
