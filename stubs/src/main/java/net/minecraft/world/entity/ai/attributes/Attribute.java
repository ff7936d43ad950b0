// Stand-in for Minecraft 1.20.1 (host): an entity attribute (an identity; values live in AttributeSupplier).
package net.minecraft.world.entity.ai.attributes;

/**
 * Minecraft's attributes carry a default value; this stub's carry none.
 */
public class Attribute {
}
