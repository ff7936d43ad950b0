// Stand-in for Minecraft 1.20.1 (host): animal base (no breeding in the stand-in).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_27593_() {
        return false;
    }
}
