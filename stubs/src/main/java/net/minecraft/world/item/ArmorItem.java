// Stand-in for Minecraft 1.20.1 (host): an armor piece; using it puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.type = type;
    }

    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(m_40402_());
        player.m_8061_(m_40402_(), stack.m_41777_());
        player.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, worn.m_41777_());
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
