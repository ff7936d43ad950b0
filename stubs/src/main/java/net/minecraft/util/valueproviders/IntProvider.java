// Stand-in for Minecraft 1.20.1 (host): source of int values.
package net.minecraft.util.valueproviders;

public abstract class IntProvider {
}
