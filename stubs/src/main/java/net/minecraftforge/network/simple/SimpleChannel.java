// Stand-in for Minecraft Forge (host): a packet channel; a packet is encoded, decoded and handed to its handler at once.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The index is ignored in this stub, while Forge uses it as the packet's discriminator, and a
     * class registered twice keeps only its last handlers.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!target.reachesClient().getAsBoolean()) return;
        boolean toServer = target.direction() == NetworkDirection.PLAY_TO_SERVER;
        deliver(message, target.direction(), toServer ? (ServerPlayer) Minecraft.getInstance().f_91074_ : null);
    }

    public <M> void sendToServer(M message) {
        send(PacketDistributor.SERVER.noArg(), message);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        m.encoder.accept(message, buf);
        M decoded = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        // Runs the handler at once on the sending thread; in Forge the packet crosses the network
        // and its handler runs on a network thread.
        EffectiveSide.runAs(direction == NetworkDirection.PLAY_TO_CLIENT ? LogicalSide.CLIENT : LogicalSide.SERVER,
                () -> m.handler.accept(decoded, () -> ctx));
    }
}
