// Stand-in for Minecraft 1.20.1 (host): the unit value.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
