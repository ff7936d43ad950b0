// Stand-in for Minecraft 1.20.1 (host): a vanilla packet (never sent over a wire here).
package net.minecraft.network.protocol;

/**
 * Has no write or handle method here, unlike Minecraft's packets.
 */
public interface Packet<T> {
}
