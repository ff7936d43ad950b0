/*
 * A crafting menu that adds a second output, taken from a matching CWDR recipe, in its own result
 * container beside normal 3×3 crafting. Whenever the grid changes, the server looks up the recipe,
 * fills the secondary slot unless the player's persistent data holds that recipe's taken flag, and
 * pushes the slot to the client in a packet. Taking the secondary sets the flag when a main output
 * is waiting; otherwise it spends one item from each grid slot. Crafting a main output clears the
 * flag through a Forge event. Shift-clicking the secondary slot is handled here, and every other
 * slot goes to the superclass.
 */
package com.example.chaoswitchsorigingrimoire.menu;

import com.example.chaoswitchsorigingrimoire.recipe.CWDRRecipe;
import com.example.chaoswitchsorigingrimoire.recipe.CWDRRecipeLoader;
import com.example.chaoswitchsorigingrimoire.registry.DualOutputMenus;
import com.example.chaoswitchsorigingrimoire.registry.ModBlocks;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 双产出工作台专用 Menu
 *
 * 直接扩展 CraftingMenu。
 *
 * 相比 CraftingMenu，多了一个副产出槽位：
 * - 原有槽位 0-9（主产出 + 3×3合成区）保持原始槽位索引
 * - 副产出槽位 46：内容由服务端计算并同步给客户端
 *
 * 槽位布局：
 * - 槽位 0：主产出
 * - 槽位 1-9：3×3 合成格
 * - 槽位 10-36：玩家物品栏
 * - 槽位 37-45：快捷栏
 * - 槽位 46：副产出
 */
@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DualOutputWorkbenchMenu extends CraftingMenu {

    // ====== 副产出槽位 ======
    /** 副产出输出槽 */
    private static final int SECONDARY_OUTPUT_SLOT = 46;
    /** 玩家数据中的标记前缀 + 配方 id：该配方的副产出已取走，主产出尚未合成 */
    private static final String SECONDARY_TAKEN_TAG = "CWDRSecondaryTaken:";

    // ====== 内部字段 ======

    /** 副产出结果容器 */
    private final ResultContainer secondaryResult = new ResultContainer();
    /**
     * Kept so the grid-change hook can run the secondary update with the level and with the
     * inventory's owner.
     */
    private final ContainerLevelAccess access;
    private final Player player;

    // ====== 构造器 ======

    /** 不带位置信息的构造 */
    public DualOutputWorkbenchMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, ContainerLevelAccess.f_39287_);
    }

    /** 带位置信息的构造 */
    public DualOutputWorkbenchMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        // The superclass adds its slots first, so the secondary slot added below comes after them,
        // at the index SECONDARY_OUTPUT_SLOT names.
        super(containerId, playerInventory, access);
        this.access = access;
        this.player = playerInventory.f_35978_;
        // 在构造器中添加副产出槽位，位置 (117, 48)；
        // 不能放入物品，取出时清空
        m_38897_(new Slot(secondaryResult, 0, 117, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                m_5852_(ItemStack.f_41583_);
                CraftingContainer craftSlots = getCraftSlots();
                CWDRRecipe recipe = CWDRRecipeLoader.findMatchingRecipe(craftSlots, player.m_9236_());
                // Slot 0 is the main output. For example, with recipe R in the grid and its main
                // output showing, taking the secondary stores the key CWDRSecondaryTaken: plus R's
                // id, so later updates leave slot 46 empty for R.
                if (recipe != null && m_38853_(0).m_6657_()) {
                    // The set pays when its main output is crafted; till then this player is not
                    // given the recipe's secondary again, whatever the grid or menu.
                    player.getPersistentData().m_128379_(SECONDARY_TAKEN_TAG + recipe.m_6423_(), true);
                } else {
                    // With no main output, taking it uses up one of each grid item, as crafting does.
                    for (int i = 0; i < craftSlots.m_6643_(); i++) craftSlots.m_7407_(i, 1);
                }
            }
        });
    }

    // ====== 合成逻辑 ======

    @Override
    public void m_6199_(Container container) {
        // The superclass updates the main output first; the secondary is then worked out from the
        // same grid contents.
        super.m_6199_(container);
        // The update runs through the access callback, which supplies the level it needs.
        access.m_39292_((level, pos) -> updateSecondaryOutput(level, player));
    }

    /**
     * 更新副产出槽
     *
     * 从合成格中读取当前物品，查找匹配配方，
     * 有配方时显示副产出，无配方时清空。
     */
    private void updateSecondaryOutput(Level level, Player player) {
        if (level.f_46443_) return; // 仅服务端执行

        // The cast relies on the early return above, since on the server the menu's player is
        // treated as a ServerPlayer.
        ServerPlayer serverPlayer = (ServerPlayer) player;

        // 使用菜单自己的合成格
        CraftingContainer craftSlots = getCraftSlots();

        // 查找匹配的双产出配方
        CWDRRecipe recipe = CWDRRecipeLoader.findMatchingRecipe(craftSlots, level);

        ItemStack secondaryItem = ItemStack.f_41583_;
        // After R's secondary is taken, its flag makes this test fail, so an empty stack is shown
        // until onItemCrafted removes the flag for R.
        if (recipe != null && !serverPlayer.getPersistentData().m_128441_(SECONDARY_TAKEN_TAG + recipe.m_6423_())) {
            secondaryItem = recipe.getSecondaryOutput();
        }

        // The container is written even when the stack is empty, which clears a secondary left
        // over from an earlier grid.
        secondaryResult.m_6836_(0, secondaryItem);

        // The change is sent at once as a set-slot packet for index 46 in this menu's container,
        // carrying the stack just stored.
        serverPlayer.f_8906_.m_9829_(
            new ClientboundContainerSetSlotPacket(
                this.f_38840_,
                this.m_182425_(),
                SECONDARY_OUTPUT_SLOT,
                secondaryItem
            )
        );
    }

    /**
     * 主产出合成时（材料用掉之前）：若用掉的是副产出已取走的那个配方的一套材料，该配方的副产出可再给出
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        // Only the container type is checked, so the flag is cleared whenever any
        // CraftingContainer the event reports matches a CWDR recipe, whatever menu it belongs to.
        if (event.getInventory() instanceof CraftingContainer grid) {
            CWDRRecipe recipe = CWDRRecipeLoader.findMatchingRecipe(grid, player.m_9236_());
            if (recipe != null) player.getPersistentData().m_128473_(SECONDARY_TAKEN_TAG + recipe.m_6423_());
        }
    }

    /**
     * 菜单自己的合成格（槽位 1-9 背后的容器），用于 recipe 匹配。
     */
    private CraftingContainer getCraftSlots() {
        // Slot 1 is the first grid cell, so its container is the whole 3×3 grid; this depends on
        // the superclass slot order.
        return (CraftingContainer) m_38853_(1).f_40218_;
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(slotIndex);

        // A missing or empty slot moves nothing and returns an empty stack.
        if (slot == null || !slot.m_6657_()) return itemstack;

        ItemStack currentStack = slot.m_7993_();
        // The copy keeps the original count, so the amount moved can be measured after the
        // transfer.
        itemstack = currentStack.m_41777_();

        // Indices 10 up to 46, exclusive, are the inventory and hotbar; the true flag fills from
        // the end of that range, so the hotbar is filled first.
        if (slotIndex == SECONDARY_OUTPUT_SLOT) {
            // shift+点击副产出槽：把物品移到玩家物品栏
            if (!this.m_38903_(currentStack, 10, 46, true)) {
                // When nothing fits, the method returns before the secondary result is touched, so
                // the item stays in its slot.
                return ItemStack.f_41583_;
            }

            // 手动触发快速合成回调
            slot.m_40234_(currentStack, itemstack);
            // The secondary result is cleared whatever remains; what did not fit is dropped at the
            // player after the take below.
            secondaryResult.m_6836_(0, ItemStack.f_41583_);

            if (currentStack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // An unchanged count means nothing moved, so nothing is marked as taken or dropped.
            if (currentStack.m_41613_() == itemstack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            // Running the take logic counts the secondary as used, setting the recipe flag or
            // spending grid items, just as a normal click take does.
            slot.m_142406_(player, currentStack);
            // currentStack now holds only the remainder that the move could not place.
            player.m_36176_(currentStack, false);
            // The copy with the original count is returned as the moved stack.
            return itemstack;
        }

        // shift+点击其他槽：走原版父类逻辑
        return super.m_7648_(player, slotIndex);
    }

    // ====== 关闭/释放 ======

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The secondary result is emptied after the superclass close logic runs; a later grid
        // update refills it from the recipe.
        secondaryResult.m_6211_();
    }

    // ====== 权限 ======

    public boolean m_6875_(Player player) {
        // Validity is tested against the mod's dual output workbench block through the stored
        // access.
        return m_38889_(access, player, ModBlocks.DUAL_OUTPUT_WORKBENCH.get());
    }

    @Override
    public MenuType<?> m_6772_() {
        // Reports the mod's registered menu type in place of the inherited one.
        return DualOutputMenus.DUAL_OUTPUT_WORKBENCH.get();
    }
}
