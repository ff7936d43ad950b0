// Stand-in for Minecraft 1.20.1 (host): factory of the damage sources the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    /**
     * The explosion is ignored here, while the host takes both entities from it.
     */
    public DamageSource m_269104_(Explosion explosion) {
        return new DamageSource("explosion", null, null);
    }
}
