package com.example.chaoswitchsorigingrimoire.mixin;

import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * CraftingMenu 的访问器 Mixin
 *
 * 用于获取 CraftingMenu 的内部容器字段。
 * 通过 @Accessor 注解，Mixin 会自动生成这些字段的 getter 方法。
 */
@Mixin(CraftingMenu.class)
public interface CraftingMenuAccessor {

    /**
     * 获取合成格容器
     * 对应 CraftingMenu 中的字段：craftSlots（3×3 合成格）
     */
    @Accessor("craftSlots")
    CraftingContainer getCraftSlots();

    /**
     * 获取输出格容器
     * 对应 CraftingMenu 中的字段：resultSlots（ResultContainer）
     */
    @Accessor("resultSlots")
    ResultContainer getResultSlots();

}
