/*
 * Runs a two-input, one-output anvil screen whose slots are backed by Forge item handlers. Any
 * change to an input calls createResult, which asks CustomAnvilRecipeManager for the first
 * matching recipe and puts a copy of its result in the output. Taking the result consumes each
 * input's recipe count, and shift-clicking it crafts as many as the inputs and the player's
 * inventory space allow. The constructor fixes the menu slot order that the shift-click code
 * relies on: 0 and 1 are inputs, 2 is the output, 3 to 29 the main inventory and 30 to 38 the
 * hotbar.
 */
package com.example.chaoswitchsorigingrimoire.anvil.menu;

import com.example.chaoswitchsorigingrimoire.anvil.ModMenuTypes;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipe;
import com.example.chaoswitchsorigingrimoire.anvil.recipe.CustomAnvilRecipeManager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class CustomAnvilMenu extends AbstractContainerMenu {

    private static final String LOG_PREFIX = "[CustomAnvilMenu] ";

    private final ContainerLevelAccess access;
    private final Level level;
    private final BlockPos pos;
    private final Player player;

    /**
     * Any change to either input, whether from a menu slot or from code such as extractItem,
     * recomputes the output preview.
     */
    private final ItemStackHandler inputHandler = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            createResult();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return true;
        }
    };

    /**
     * Nothing can be inserted through this handler; the output is filled only by the
     * setStackInSlot calls in this class.
     */
    private final ItemStackHandler outputHandler = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return false;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }
    };

    private final DataSlot cost = DataSlot.m_39401_();

    public CustomAnvilMenu(int id, Inventory inventory, BlockPos pos) {
        super(ModMenuTypes.CUSTOM_ANVIL_MENU.get(), id);
        // The access pairs the player's level with the block position, and the close handler runs
        // its cleanup through it.
        this.access = ContainerLevelAccess.m_39289_(inventory.f_35978_.m_9236_(), pos);
        this.level = inventory.f_35978_.m_9236_();
        this.pos = pos;
        this.player = inventory.f_35978_;
        
        // 输入槽位
        this.m_38897_(new SlotItemHandler(inputHandler, 0, 27, 47) {
            @Override
            public void m_6654_() {
                // After the normal change handling, the preview is rebuilt from the current
                // inputs.
                super.m_6654_();
                createResult();
            }
            
            @Override
            public boolean m_5857_(ItemStack stack) {
                // 允许所有物品，让配方系统来验证
                return true;
            }
            
            @Override
            public int m_6641_() {
                return 64;
            }
        });
        
        // Second input slot, handler index 1, set up the same way as the first.
        this.m_38897_(new SlotItemHandler(inputHandler, 1, 76, 47) {
            @Override
            public void m_6654_() {
                super.m_6654_();
                createResult();
            }
            
            @Override
            public boolean m_5857_(ItemStack stack) {
                // 允许所有物品，让配方系统来验证
                return true;
            }
            
            @Override
            public int m_6641_() {
                return 64;
            }
        });
        
        // 输出槽位
        this.m_38897_(new SlotItemHandler(outputHandler, 0, 134, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public boolean m_8010_(Player player) {
                // A player can pick up the result only while a preview is present.
                return !this.m_7993_().m_41619_();
            }

            @Override
            public ItemStack m_6201_(int amount) {
                // The whole result is taken, as from a crafting result, since the take pays the
                // full cost.
                return super.m_6201_(this.m_7993_().m_41613_());
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                // The recipe is looked up again from the inputs as they are now, rather than kept
                // from when the preview was built.
                ItemStack input1 = inputHandler.getStackInSlot(0);
                ItemStack input2 = inputHandler.getStackInSlot(1);
                
                CustomAnvilRecipe recipe = CustomAnvilRecipeManager.findMatching(input1, input2);
                if (recipe != null) {
                    int count1 = recipe.getInput1Count();
                    int count2 = recipe.getInput2Count();
                    
                    // Inputs are consumed only when both slots still hold at least the recipe
                    // counts. For a single-input recipe parsed from JSON, the empty side's count
                    // is 0, so an empty slot (0 >= 0) passes its check.
                    if (input1.m_41613_() >= count1 && input2.m_41613_() >= count2) {
                        inputHandler.extractItem(0, count1, false);
                        inputHandler.extractItem(1, count2, false);
                    }
                }
                // The output is cleared and then rebuilt, so a preview reappears at once if the
                // remaining inputs still match.
                outputHandler.setStackInSlot(0, ItemStack.f_41583_);
                createResult();
            }
        });
        
        // 玩家物品栏
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the three main rows, placed 18 pixels apart
                // starting at (8, 84).
                this.m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // Inventory indices 0 to 8 are the hotbar, drawn in one row at y 142.
            this.m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }

        // The cost value is registered with the menu so that it is kept in step with the client.
        this.m_38895_(cost);
        createResult();
    }

    @Override
    public boolean m_6875_(Player player) {
        // The squared distance to the block centre must be at most 64, so the menu stays usable
        // within 8 blocks.
        return player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        
        // 索引2是输出槽位，使用特殊的 Shift 点击逻辑
        if (index == 2) {
            // Shift-clicking the result skips the normal slot move and crafts in bulk instead.
            return shiftCraftAll();
        }
        
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // 输入槽位 -> 物品栏
        if (index < 3) {
            // Items from an input go to slots 3 through the end. The reverse flag fills from the
            // end first, so the hotbar is tried before the main rows.
            if (!this.m_38903_(stack, 3, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // 物品栏 -> 输入槽位
            if (!this.m_38903_(stack, 0, 2, false)) {
                return ItemStack.f_41583_;
            }
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        return copy;
    }
    
    /**
     * Shift 一键合成最大数量
     * 消耗所有可用材料，合成到背包装不下为止
     */
    private ItemStack shiftCraftAll() {
        // Bulk crafting is capped at 64 crafts per shift-click.
        int MAX_CRAFTS = 64;
        
        // 获取输入材料和配方
        ItemStack input1 = inputHandler.getStackInSlot(0);
        ItemStack input2 = inputHandler.getStackInSlot(1);
        CustomAnvilRecipe recipe = CustomAnvilRecipeManager.findMatching(input1, input2);
        
        if (recipe == null) {
            return ItemStack.f_41583_;
        }
        
        // 计算最大可合成数量（不需要的原料不限制数量）
        int need1 = recipe.getInput1Count();
        int need2 = recipe.getInput2Count();
        // An input the recipe does not use has a count of 0 and sets no limit. Example: a recipe
        // needing 2 and 1, with 17 and 5 in the slots, gives min(17/2, 5/1) = min(8, 5) = 5
        // crafts.
        int maxCrafts = Math.min(
            need1 > 0 ? input1.m_41613_() / need1 : MAX_CRAFTS,
            need2 > 0 ? input2.m_41613_() / need2 : MAX_CRAFTS
        );
        
        // 限制最大合成数量
        maxCrafts = Math.min(maxCrafts, MAX_CRAFTS);
        
        if (maxCrafts <= 0) {
            return ItemStack.f_41583_;
        }
        
        // 计算可容纳的最大结果数量
        ItemStack resultTemplate = recipe.getResultItem().m_41777_();
        int resultPerCraft = resultTemplate.m_41613_();
        
        // 检查背包空间
        // 模拟放入物品栏，看最多能放多少个
        ItemStack simulated = resultTemplate.m_41777_();
        // The simulated stack holds every result the crafts would make, for example 3 per craft
        // times 5 crafts gives 15.
        simulated.m_41764_(resultPerCraft * maxCrafts);
        int canFit = 0;
        
        // Space is estimated by scanning the inventory slots; each slot takes at most the item's
        // max stack size.
        for (int i = 3; i < this.f_38839_.size(); i++) {
            Slot invSlot = this.f_38839_.get(i);
            
            // 检查这个槽位是否能放入这种物品
            if (invSlot.m_5857_(simulated)) {
                ItemStack invStack = invSlot.m_7993_();
                if (invStack.m_41619_() || ItemStack.m_150942_(invStack, simulated)) {
                    // 空槽位或同类物品
                    int space = invSlot.m_5866_(simulated) - invStack.m_41613_();
                    int toAdd = Math.min(simulated.m_41613_(), space);
                    canFit += toAdd;
                    simulated.m_41774_(toAdd);
                    if (simulated.m_41619_()) {
                        break;
                    }
                }
            }
        }
        
        // 计算实际能合成的最大数量
        int actualCrafts = Math.min(maxCrafts, canFit / resultPerCraft);
        
        if (actualCrafts <= 0) {
            return ItemStack.f_41583_;
        }
        
        // 消耗材料
        int totalConsumed1 = need1 * actualCrafts;
        int totalConsumed2 = need2 * actualCrafts;
        
        // Materials are removed before the result is handed over, and each removal re-runs
        // createResult through the handler callback.
        inputHandler.extractItem(0, totalConsumed1, false);
        inputHandler.extractItem(1, totalConsumed2, false);
        
        // 构建合成结果
        ItemStack result = resultTemplate.m_41777_();
        result.m_41764_(resultPerCraft * actualCrafts);
        
        // 尝试添加到玩家物品栏，放不下则丢出
        if (!player.m_150109_().m_36054_(result)) {
            // Whatever the inventory does not accept is dropped at the player.
            player.m_36176_(result, false);
        }
        
        // 清空输出槽（因为已经手动分配了）
        outputHandler.setStackInSlot(0, ItemStack.f_41583_);
        
        // 重新计算配方
        createResult();
        
        return result;
    }

    /**
     * Always clears the output first. A result is shown once either input holds something, so a
     * single-input recipe shows with the other slot empty.
     */
    public void createResult() {
        ItemStack input1 = inputHandler.getStackInSlot(0);
        ItemStack input2 = inputHandler.getStackInSlot(1);
        
        outputHandler.setStackInSlot(0, ItemStack.f_41583_);
        
        if (input1.m_41619_() && input2.m_41619_()) {
            return;
        }
        
        CustomAnvilRecipe recipe = CustomAnvilRecipeManager.findMatching(input1, input2);
        
        if (recipe != null) {
            // A copy is stored so that later changes to the output slot leave the recipe's result
            // unchanged.
            ItemStack result = recipe.getResultItem().m_41777_();
            if (!result.m_41619_()) {
                outputHandler.setStackInSlot(0, result);
            }
        }
    }

    public ItemStackHandler getInputHandler() {
        return inputHandler;
    }

    public ItemStackHandler getOutputHandler() {
        return outputHandler;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The cleanup runs through the level access. Each non-empty input goes into the player's
        // inventory, or is dropped if it does not fit, and its slot is then emptied.
        access.m_39292_((level, pos) -> {
            for (int i = 0; i < inputHandler.getSlots(); i++) {
                ItemStack stack = inputHandler.getStackInSlot(i);
                if (!stack.m_41619_()) {
                    if (!player.m_150109_().m_36054_(stack)) {
                        player.m_36176_(stack, false);
                    }
                    inputHandler.setStackInSlot(i, ItemStack.f_41583_);
                }
            }
            ItemStack outputStack = outputHandler.getStackInSlot(0);
            if (!outputStack.m_41619_()) {
                if (!player.m_150109_().m_36054_(outputStack)) {
                    player.m_36176_(outputStack, false);
                }
                outputHandler.setStackInSlot(0, ItemStack.f_41583_);
            }
        });
    }

    public BlockPos getPos() {
        return pos;
    }
}
