// Stand-in for Minecraft 1.20.1 (host): the attribute constants.
package net.minecraft.world.entity.ai.attributes;

/**
 * Minecraft defines more attributes than these.
 */
public class Attributes {
    public static final Attribute f_22276_ = new Attribute(); // max health
    public static final Attribute f_22277_ = new Attribute(); // follow range
    public static final Attribute f_22278_ = new Attribute(); // knockback resistance
    public static final Attribute f_22279_ = new Attribute(); // movement speed
    public static final Attribute f_22281_ = new Attribute(); // attack damage
    public static final Attribute f_22284_ = new Attribute(); // armor
}
