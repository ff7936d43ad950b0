// Stand-in for Minecraft 1.20.1 (host): outcome of an interaction.
package net.minecraft.world;

/**
 * No CONSUME_PARTIAL value here, unlike the host.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
