/*
 * Changes item properties by injecting at the start of two Item getters: selected items get a
 * stack size of 64, and any ElytraItem gets a max damage of 50000.
 */
package com.example.chaoswitchsorigingrimoire.mixin;

import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Item.class)
public class ItemMixin {
    /**
     * Setting a return value cancels the original method, and any item that matches none of the
     * checks falls through to it unchanged.
     */
    @Inject(method = "getMaxStackSize", at = @At("HEAD"), cancellable = true)
    private void chaoswitch$modifyStackSizes(CallbackInfoReturnable<Integer> cir) {
        Item item = (Item) (Object) this;
        // Four named item constants and every PotionItem instance are covered; the ifs are
        // separate but all set 64, so an item matching several still gets 64.
        if (item == Items.f_42747_) cir.setReturnValue(64);
        if (item instanceof PotionItem) cir.setReturnValue(64);
        if (item == Items.f_42584_) cir.setReturnValue(64);
        if (item == Items.f_42447_ || item == Items.f_42448_) cir.setReturnValue(64);
    }

    /**
     * 修改鞘翅的最大耐久度
     */
    @Inject(method = "getMaxDamage", at = @At("HEAD"), cancellable = true)
    private void chaoswitch$modifyMaxDamage(CallbackInfoReturnable<Integer> cir) {
        Item item = (Item) (Object) this;
        
        // 鞘翅耐久度设为 50000
        if (item instanceof ElytraItem) {
            // The instanceof test also covers subclasses of ElytraItem.
            cir.setReturnValue(50000);
        }
    }
}
