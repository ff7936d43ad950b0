// Stand-in for Minecraft 1.20.1 (host): the server's player, also the client's player (one world).
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerPlayer extends LocalPlayer {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(server, this);
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, serverLevel(), this, m_20182_(), f_8924_.getPermissionLevel(this));
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        ServerLevel from = serverLevel();
        if (level != from) moveToLevel(level, x, y, z);
        m_7678_(x, y, z, yaw, pitch);
        if (level != from) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
    }

    @Override
    public Entity m_5489_(ServerLevel level) {
        m_8999_(level, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        return this;
    }

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        return openMenu(provider, null);
    }

    // host: the server opens the menu; the client builds its own menu through the menu type's factory,
    // handed the extra data written for it (none for a plain open), and opens the screen on it
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        OptionalInt id = super.m_5893_(provider);
        Minecraft mc = Minecraft.getInstance();
        if (f_36096_ != null && mc.f_91074_ == this) {
            FriendlyByteBuf buf = null;
            if (extraData != null) extraData.accept(buf = new FriendlyByteBuf(Unpooled.buffer()));
            MenuType<?> type = f_36096_.m_6772_();
            mc.openMenuScreen(type, type.create(f_36096_.f_38840_, m_150109_(), buf), provider.m_5446_());
        }
        return id;
    }

    // host: an open menu that is no longer valid (block gone, player too far) is closed on the tick
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
    }

    public void m_240418_(Component message, boolean overlay) { m_5661_(message, overlay); }

    // host: right-click in the air: the held item's use; the stack it hands back is held from then on
    public InteractionResult useItem(InteractionHand hand) {
        // No RightClickItem event is posted and item cooldowns are not checked here, unlike the
        // host's server-side use.
        InteractionResultHolder<ItemStack> result = m_21120_(hand).m_41682_(m_9236_(), this, hand);
        setItemInHand(hand, result.m_19095_());
        return result.m_19089_();
    }

    // host: the drop key: one item (or the stack) of the selected slot is thrown, unless the item refuses
    public boolean drop(boolean fullStack) {
        ItemStack stack = m_21205_();
        if (stack.m_41619_() || !stack.m_41720_().onDroppedByPlayer(stack, this)) return false;
        m_36176_(m_150109_().m_7407_(m_150109_().f_35977_, fullStack ? stack.m_41613_() : 1), true);
        return true;
    }

    // host: right-click on a block face: the block's own use first, else the held item's use-on
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // The block's use runs even when sneaking with an item in hand and whatever the event's
        // deny flags; the host skips it in those cases.
        InteractionResult result = m_9236_().m_8055_(hit.m_82425_()).m_60664_(m_9236_(), this, hand, hit);
        if (result != InteractionResult.PASS) return result;
        return m_21120_(hand).m_41661_(new UseOnContext(this, hand, hit.m_82425_(), hit.m_82434_()));
    }

    // host: the player breaks a block; outside creative it drops the items its loot table names
    // (data/<ns>/loot_tables/blocks/<block>.json; every entry of every pool, conditions not read)
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        if (!m_9236_().m_7471_(pos, false)) return false;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        JsonElement table = m_7500_() ? null : f_8924_.getResourceManager().listJson("loot_tables").get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()));
        if (table != null) for (JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools"))
            for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries"))
                m_9236_().m_7967_(new ItemEntity(m_9236_(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.getAsJsonObject().get("name").getAsString())))));
        return true;
    }
}
