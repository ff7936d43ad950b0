// Stand-in for Minecraft 1.20.1 (host): an armor piece (only chestplates); using it puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Always chest here; Minecraft uses the piece's own slot and won't swap an identical or
        // binding-cursed worn stack.
        ItemStack worn = player.m_6844_(EquipmentSlot.CHEST);
        player.m_8061_(EquipmentSlot.CHEST, stack.m_41777_());
        player.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, worn.m_41777_());
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    public enum Type {
        CHESTPLATE
    }
}
