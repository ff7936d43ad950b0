// Stand-in for Minecraft 1.20.1 (host): the potion stored in a stack's tag, and its effects.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", potion.toString());
        return stack;
    }

    /**
     * Custom effects in the tag are ignored here; Minecraft adds them.
     */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        Potion potion = stack.m_41783_() == null ? null : Potion.BY_ID.get(stack.m_41783_().m_128461_("Potion"));
        return potion == null ? List.of() : potion.effects;
    }
}
