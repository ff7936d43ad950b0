// Stand-in for Minecraft 1.20.1 (host): a player's abilities.
package net.minecraft.world.entity.player;

/**
 * Minecraft has more ability fields.
 */
public class Abilities {
    public boolean f_35935_;
    public boolean f_35936_;
    public boolean f_35937_;
}
