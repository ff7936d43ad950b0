// Stand-in for Minecraft 1.20.1 (host): an item kind, with the hooks items override.
package net.minecraft.world.item;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final Item craftingRemainingItem;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    public int m_41462_() {
        return maxDamage;
    }

    public boolean isDamageable(ItemStack stack) {
        return m_41462_() > 0;
    }

    public boolean m_41475_() {
        return fireResistant;
    }

    @Nullable
    public Item m_41469_() {
        return craftingRemainingItem;
    }

    public String m_5524_() {
        // Only the colon becomes a dot here; Minecraft also turns slashes in the path into dots.
        return "item." + ForgeRegistries.ITEMS.getKey(this).toString().replace(':', '.');
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public boolean m_8120_(ItemStack stack) {
        return m_41459_() == 1 && m_41462_() > 0;
    }

    public int m_6473_() {
        return 0;
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Always true here; Forge asks the enchantment's category whether it fits this item.
        return true;
    }

    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        return true;
    }

    public void onArmorTick(ItemStack stack, Level level, Player player) {
    }

    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) {
        return null;
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;
        Item craftingRemainingItem;

        public Properties m_41487_(int maxStackSize) {
            // No check here; Minecraft throws when durability was already set.
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41495_(Item remainder) {
            this.craftingRemainingItem = remainder;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            // Rarity is dropped here; Minecraft stores it and uses it for the name colour.
            return this;
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        public Properties setNoRepair() {
            // Ignored here; Forge marks the item as not repairable.
            return this;
        }
    }
}
