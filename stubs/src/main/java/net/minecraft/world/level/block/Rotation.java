// Stand-in for Minecraft 1.20.1 (host): horizontal rotation (the host never rotates, so no values).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    ;

    public Direction m_55954_(Direction dir) { return dir; }
}
