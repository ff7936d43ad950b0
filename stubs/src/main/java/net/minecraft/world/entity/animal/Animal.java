// Stand-in for Minecraft 1.20.1 (host): animal base (a baby while its Age tag is below 0; no breeding in the stand-in).
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    private int age;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /**
     * Never in love here, unlike Minecraft.
     */
    public boolean m_27593_() {
        return false;
    }

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        age = tag.m_128451_("Age");
    }
}
