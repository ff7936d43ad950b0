// Stand-in for Minecraft Forge (host): packet targets. One client exists: the local player, known by name
// (so it is reached during login too, before the client view is attached).
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class PacketDistributor<T> {
    public static String localPlayerName = "Dev";

    /**
     * Forge reaches the given player; here only a player named localPlayerName.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
            (s, client) -> s.get().m_7755_().getString().equals(localPlayerName));
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, (s, client) -> client != null);
    /**
     * Forge reaches the entity's trackers; here only the local player, if it is in that level and
     * is not the entity.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
            (s, client) -> client != null && s.get() != client && s.get().m_9236_() == client.m_9236_());

    private final NetworkDirection direction;
    private final BiPredicate<Supplier<T>, Player> reaches;

    private PacketDistributor(NetworkDirection direction, BiPredicate<Supplier<T>, Player> reaches) {
        this.direction = direction;
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, () -> reaches.test(input, Minecraft.getInstance().f_91074_));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public record PacketTarget(NetworkDirection direction, BooleanSupplier reachesClient) {
    }
}
