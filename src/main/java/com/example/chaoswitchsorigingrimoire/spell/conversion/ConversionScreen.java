/*
 * Client screen that lists every item configured in ConversionConfig as a paged grid, tints each
 * slot by whether the HUD's mana covers its cost, and sends a creation request when a slot is
 * clicked. The item list is built once in the constructor and sorted by registry id. render then
 * redraws the grid each frame and records the slot under the mouse in hoveredSlotIndex. The click
 * handler, the tooltip and the mana readout all read that recorded slot, so they depend on the
 * latest drawItemGrid pass. The page-button geometry is computed separately in drawPageButtons and
 * in m_6375_, and the two must stay identical.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.mana.ManaHudRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 转化创造界面 - 类似创造模式物品栏
 */
public class ConversionScreen extends AbstractContainerScreen<ConversionMenu> {

    // 使用创造模式物品栏的背景纹理
    private static final ResourceLocation CREATIVE_INVENTORY_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("minecraft",
                    "textures/gui/container/creative_inventory/tab_items.png");

    // 每页显示的物品数量 (6列 x 6行 = 36个物品槽)
    private static final int ITEMS_PER_PAGE = 36;
    /**
     * Zero-based page index. Clicks keep it between 0 and totalPages - 1, because each button only
     * reacts when its move is possible.
     */
    private int currentPage = 0;
    /**
     * Filled once in the constructor and not rebuilt while the screen is open, so config changes
     * appear only when a new screen is created.
     */
    private List<ItemStack> creatableItems = new ArrayList<>();

    // 鼠标悬停的物品槽索引
    private int hoveredSlotIndex = -1;
    /**
     * Top-left corner of the hovered slot, stored with hoveredSlotIndex on each grid pass. When
     * the index is -1 no slot is hovered and these values are left from an earlier frame.
     */
    private int hoveredSlotX = 0;
    private int hoveredSlotY = 0;

    public ConversionScreen(ConversionMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The background blit, the centring maths and the page-button row all read these two size
        // fields: 256 wide and 222 tall.
        this.f_97726_ = 256;
        this.f_97727_ = 222;
        loadCreatableItems();
    }

    /**
     * 从配置加载可创造的物品列表
     */
    private void loadCreatableItems() {
        // Each key of this map is one config entry. Ids are resolved with the same rule the server
        // packet uses, so a bare id falls back to the minecraft namespace.
        Map<String, Integer> manaMap = ConversionConfig.getManaToMatterMap();

        for (String itemId : manaMap.keySet()) {
            ResourceLocation itemRL = parseItemId(itemId);
            // Ids that parseItemId returns as null are skipped without a warning, unlike ids that
            // resolve but name no item.
            if (itemRL != null) {
                Item item = ForgeRegistries.ITEMS.getValue(itemRL);
                // An unregistered id comes back as air, which is no item to create.
                if (item != null && item != Items.f_41852_) {
                    creatableItems.add(new ItemStack(item));
                } else {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("无法找到物品: {}", itemId);
                }
            }
        }

        // 按ID排序
        creatableItems.sort((a, b) -> {
            // Sorting uses the full namespaced key, so entries are ordered by namespace first and
            // then by path; for example, minecraft:apple comes before minecraft:diamond.
            String idA = ForgeRegistries.ITEMS.getKey(a.m_41720_()).toString();
            String idB = ForgeRegistries.ITEMS.getKey(b.m_41720_()).toString();
            return idA.compareTo(idB);
        });
    }

    /**
     * Same splitting rule as the server's parser, so a given string resolves to the same location
     * on both sides.
     */
    private ResourceLocation parseItemId(String itemId) {
        if (itemId == null || itemId.isEmpty()) {
            return null;
        }

        if (itemId.contains(":")) {
            String namespace = itemId.substring(0, itemId.indexOf(":"));
            String path = itemId.substring(itemId.indexOf(":") + 1);
            return ResourceLocation.fromNamespaceAndPath(namespace, path);
        } else {
            return ResourceLocation.fromNamespaceAndPath("minecraft", itemId);
        }
    }

    @Override
    protected void m_7856_() {
        // Runs the base setup first, then sets the two fields that m_280003_ uses as the title's
        // position, placing it at 8, 6.
        super.m_7856_();
        this.f_97728_ = 8;
        this.f_97729_ = 6;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters here. The grid pass resets and then sets hoveredSlotIndex, and the tooltip
        // check that follows and later clicks read that value, so the grid must be drawn before
        // them.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // 渲染物品网格
        drawItemGrid(guiGraphics, mouseX, mouseY);

        // 渲染详细 tooltip
        if (hoveredSlotIndex != -1) {
            m_280072_(guiGraphics, mouseX, mouseY);
        }

        // 绘制信息栏
        drawInfoBar(guiGraphics);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // 使用创造模式物品栏的背景
        guiGraphics.m_280218_(CREATIVE_INVENTORY_TEXTURE, this.f_97735_, this.f_97736_, 0, 0,
                this.f_97726_, this.f_97727_);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 绘制标题
        guiGraphics.m_280430_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040);
    }

    /**
     * 绘制物品网格
     */
    private void drawItemGrid(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        hoveredSlotIndex = -1;

        // 网格起始位置
        int startX = this.f_97735_ + 16;
        // Slots are 32 pixels wide with 4-pixel gaps, so each column and row steps 36 pixels. The
        // grid starts 16 pixels right of and 30 pixels below the screen's corner.
        int startY = this.f_97736_ + 30;
        int slotSize = 32;
        int slotsPerRow = 6;
        int spacing = 4;

        // 当前页的物品起始索引
        int startIndex = currentPage * ITEMS_PER_PAGE;
        // Clamped to the list size, so the last page draws only the items it has. With 40 items,
        // page 1 runs from index 36 to 39.
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, creatableItems.size());

        for (int i = startIndex; i < endIndex; i++) {
            int relativeIndex = i - startIndex;
            // Worked example: index 40 on page 1 gives relative index 4, which is column 4, row 0,
            // so slotX = left + 16 + 4 × 36 = left + 160.
            int col = relativeIndex % slotsPerRow;
            int row = relativeIndex / slotsPerRow;

            int slotX = startX + col * (slotSize + spacing);
            int slotY = startY + row * (slotSize + spacing);

            // 检测鼠标悬停
            boolean isHovered = mouseX >= slotX && mouseX < slotX + slotSize &&
                    mouseY >= slotY && mouseY < slotY + slotSize;

            // Hover uses half-open bounds, so the first pixel past a slot's edge, which lies in
            // the gap, hovers nothing. At most one slot can match.
            if (isHovered) {
                hoveredSlotIndex = i;
                hoveredSlotX = slotX;
                hoveredSlotY = slotY;

                // 绘制悬停高亮
                guiGraphics.m_280509_(slotX, slotY, slotX + slotSize, slotY + slotSize, 0x55FFFFFF);
            }

            ItemStack stack = creatableItems.get(i);
            String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
            // The cost is looked up by the item's full registry id, not by the config key as
            // written. Mana comes from the HUD's client-side value.
            int cost = ConversionConfig.getManaCost(itemId);
            float currentMana = ManaHudRenderer.getCurrentMana();

            // 魔力不足时绘制半透明红色覆盖
            if (currentMana < cost) {
                guiGraphics.m_280509_(slotX, slotY, slotX + slotSize, slotY + slotSize, 0x55FF0000);
            }

            // 绘制物品
            guiGraphics.m_280480_(stack, slotX, slotY);
            guiGraphics.m_280370_(this.f_96547_, stack, slotX, slotY);

            // 在右下角绘制魔力消耗
            String costText = String.valueOf(cost);
            // This uses the same comparison as the red overlay, so a red-tinted slot always shows
            // its cost in pink.
            int costColor = currentMana >= cost ? 0xAAFFAA : 0xFFAAAA;
            // The cost is right-aligned so it ends 2 pixels inside the slot's right edge, and it
            // sits 8 pixels above the slot's bottom.
            guiGraphics.m_280488_(this.f_96547_, costText,
                    slotX + slotSize - this.f_96547_.m_92895_(costText) - 2,
                    slotY + slotSize - 8, costColor);
        }

        // 绘制翻页按钮
        drawPageButtons(guiGraphics, mouseX, mouseY);

        // 绘制魔力信息
        drawManaInfo(guiGraphics);
    }

    /**
     * 绘制翻页按钮
     */
    private void drawPageButtons(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Ceiling division: 37 items give (37 + 35) / 36 = 2 pages. An empty list gives 0 pages,
        // so with one page or none no controls are drawn.
        int totalPages = (creatableItems.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
        if (totalPages <= 1) return;

        int buttonWidth = 40;
        int buttonHeight = 15;
        // Buttons sit 25 pixels above the screen's bottom. Prev ends 10 pixels left of centre and
        // Next starts 10 pixels right of it. m_6375_ recomputes these same numbers, so change both
        // places together.
        int buttonY = this.f_97736_ + this.f_97727_ - 25;
        int centerX = this.f_97735_ + this.f_97726_ / 2;

        // 上一页
        if (currentPage > 0) {
            int prevX = centerX - buttonWidth - 10;
            // Button edges are inclusive, unlike the half-open slot test, and this matches the
            // click check in m_6375_.
            boolean prevHovered = mouseX >= prevX && mouseX <= prevX + buttonWidth &&
                    mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
            guiGraphics.m_280509_(prevX, buttonY, prevX + buttonWidth, buttonY + buttonHeight,
                    prevHovered ? 0xAA444444 : 0x88333333);
            guiGraphics.m_280488_(this.f_96547_, "< Prev", prevX + 6, buttonY + 4, 0xFFFFFF);
        }

        // 页码
        String pageText = (currentPage + 1) + " / " + totalPages;
        // The label is centred by subtracting half its width: with the centre at x and a width of
        // 20, it starts at x - 10.
        int textWidth = this.f_96547_.m_92895_(pageText);
        guiGraphics.m_280488_(this.f_96547_, pageText, centerX - textWidth / 2, buttonY + 4, 0xDDDDDD);

        // 下一页
        if (currentPage < totalPages - 1) {
            int nextX = centerX + 10;
            boolean nextHovered = mouseX >= nextX && mouseX <= nextX + buttonWidth &&
                    mouseY >= buttonY && mouseY <= buttonY + buttonHeight;
            guiGraphics.m_280509_(nextX, buttonY, nextX + buttonWidth, buttonY + buttonHeight,
                    nextHovered ? 0xAA444444 : 0x88333333);
            guiGraphics.m_280488_(this.f_96547_, "Next >", nextX + 6, buttonY + 4, 0xFFFFFF);
        }
    }

    /**
     * 绘制魔力信息
     */
    private void drawManaInfo(GuiGraphics guiGraphics) {
        float currentMana = ManaHudRenderer.getCurrentMana();
        float maxMana = ManaHudRenderer.getMaxMana();

        // 根据当前选中物品的消耗着色
        int manaColor = 0xAA00AA;
        // This runs at the end of drawItemGrid, so the hover index reflects this frame's slots.
        // With nothing hovered, the text keeps the default purple.
        if (hoveredSlotIndex != -1 && hoveredSlotIndex < creatableItems.size()) {
            ItemStack stack = creatableItems.get(hoveredSlotIndex);
            String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
            int cost = ConversionConfig.getManaCost(itemId);
            if (currentMana < cost) {
                manaColor = 0xFF5555; // 红色 - 不足
            } else {
                manaColor = 0x55FF55; // 绿色 - 充足
            }
        }

        // Both values are rounded for display, so 32.7 shows as 33, while the affordability checks
        // use the unrounded value.
        String manaText = String.format("魔力: %.0f / %.0f", currentMana, maxMana);
        int textX = this.f_97735_ + this.f_97726_ - this.f_96547_.m_92895_(manaText) - 8;
        int textY = this.f_97736_ + 8;
        guiGraphics.m_280488_(this.f_96547_, manaText, textX, textY, manaColor);
    }

    /**
     * 绘制信息栏
     */
    private void drawInfoBar(GuiGraphics guiGraphics) {
        // The rate is read from ConversionConfig on every frame, unlike the item list, which is
        // loaded only once.
        String infoText = "§7点击物品消耗魔力创造 | §e创造消耗 = 物质价值 × " + ConversionConfig.getManaToMatterRate();
        int centerX = this.f_97735_ + this.f_97726_ / 2;
        int textWidth = this.f_96547_.m_92895_(infoText);

        guiGraphics.m_280488_(this.f_96547_, infoText, centerX - textWidth / 2, this.f_97736_ + 18, 0x888888);
    }

    /**
     * 处理鼠标点击
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 检查翻页按钮
        int totalPages = (creatableItems.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
        int buttonWidth = 40;
        int buttonHeight = 15;
        int buttonY = this.f_97736_ + this.f_97727_ - 25;
        int centerX = this.f_97735_ + this.f_97726_ / 2;

        // 上一页
        if (currentPage > 0) {
            int prevX = centerX - buttonWidth - 10;
            if (mouseX >= prevX && mouseX <= prevX + buttonWidth &&
                    mouseY >= buttonY && mouseY <= buttonY + buttonHeight) {
                // Returning true at once consumes the click, so a button press is never also taken
                // as a slot click.
                currentPage--;
                return true;
            }
        }

        // 下一页
        if (currentPage < totalPages - 1) {
            int nextX = centerX + 10;
            if (mouseX >= nextX && mouseX <= nextX + buttonWidth &&
                    mouseY >= buttonY && mouseY <= buttonY + buttonHeight) {
                currentPage++;
                return true;
            }
        }

        // 检查物品点击
        if (hoveredSlotIndex != -1 && hoveredSlotIndex < creatableItems.size()) {
            // This uses hoveredSlotIndex from the last render instead of testing the click
            // position again, and any mouse button triggers it.
            requestCreateItem(hoveredSlotIndex);
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * 请求创造物品
     */
    private void requestCreateItem(int index) {
        // The bounds guard keeps an out-of-range index from reaching the list lookup.
        if (index < 0 || index >= creatableItems.size()) return;

        ItemStack stack = creatableItems.get(index);
        String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        int cost = ConversionConfig.getManaCost(itemId);
        float currentMana = ManaHudRenderer.getCurrentMana();

        // This check uses only the client's HUD mana, to avoid sending requests that would fail.
        // The server repeats the check against its own mana value.
        if (currentMana >= cost) {
            // 发送网络包到服务端请求创造
            ConversionPacketHandler.sendCreateItemRequest(itemId);

            // 关闭界面
            Minecraft.m_91087_().f_91074_.m_6915_();
        } else {
            // Current mana is shown truncated, so 32.7 reads as 32.
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("§c魔力不足！需要 " + cost + " 魔力，当前只有 " + (int)currentMana),
                    true);
        }
    }

    /**
     * 渲染详细 tooltip
     */
    @Override
    protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // The tooltip is built from the same cost lookup as the grid, plus the matter value and
        // rate. It ends with the same affordability test, so its verdict matches the slot's tint.
        if (hoveredSlotIndex == -1 || hoveredSlotIndex >= creatableItems.size()) return;

        ItemStack stack = creatableItems.get(hoveredSlotIndex);
        String itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
        int cost = ConversionConfig.getManaCost(itemId);
        int matterValue = ConversionConfig.getMatterValue(itemId);
        float currentMana = ManaHudRenderer.getCurrentMana();

        List<Component> tooltip = new ArrayList<>();

        // 物品名称
        tooltip.add(stack.m_41786_().m_6881_());

        // 空行
        tooltip.add(Component.m_237113_(""));

        // 魔力消耗
        tooltip.add(Component.m_237113_("§d需要魔力: " + cost));

        // 物质价值
        tooltip.add(Component.m_237113_("§7物质价值: " + matterValue));
        tooltip.add(Component.m_237113_("§7转换比率: " + ConversionConfig.getManaToMatterRate()));

        // 状态提示
        if (currentMana >= cost) {
            tooltip.add(Component.m_237113_("§a✓ 点击创造"));
        } else {
            // The cast truncates: cost 50 with mana 32.7 gives 50 - 32 = 18.
            int need = cost - (int)currentMana;
            tooltip.add(Component.m_237113_("§c✗ 魔力不足，还需 " + need));
        }

        guiGraphics.renderTooltip(this.f_96547_, tooltip, Optional.empty(), stack, mouseX, mouseY);
    }
}
