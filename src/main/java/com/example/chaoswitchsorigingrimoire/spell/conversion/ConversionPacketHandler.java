/*
 * Carries an item-creation request from client to server over a dedicated Forge channel and
 * fulfils it there by spending mana. The client calls sendCreateItemRequest with an item id
 * string, and the packet's encode and decode move that one string. On the server, handle queues
 * work that resolves the id, looks up its cost in ConversionConfig, checks and deducts the
 * player's mana through ManaManager, and then gives the item. register must run on both sides
 * before any request is sent, because it binds the packet class to an id on CHANNEL.
 */
package com.example.chaoswitchsorigingrimoire.spell.conversion;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 转化创造网络处理器
 * 处理客户端到服务端的物品创造请求
 */
public class ConversionPacketHandler {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Client and server each accept the other side only when it reports exactly PROTOCOL_VERSION,
     * so a peer with any other version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("chaoswitchsorigingrimoire", "conversion"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Next discriminator to hand out. register gives 0 to CreateItemRequestPacket and advances it,
     * so a message registered after it would get 1.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(
                packetId++,
                CreateItemRequestPacket.class,
                CreateItemRequestPacket::encode,
                CreateItemRequestPacket::decode,
                CreateItemRequestPacket::handle
        );
    }

    /**
     * 客户端发送创造物品请求到服务端
     */
    public static void sendCreateItemRequest(String itemId) {
        // The target is the server, so this call only makes sense from the client, and the packet
        // arrives in handle.
        CHANNEL.send(PacketDistributor.SERVER.noArg(), new CreateItemRequestPacket(itemId));
    }

    /**
     * 创造物品请求数据包
     */
    public static class CreateItemRequestPacket {
        private final String itemId;

        public CreateItemRequestPacket(String itemId) {
            this.itemId = itemId;
        }

        public static void encode(CreateItemRequestPacket packet, FriendlyByteBuf buffer) {
            // This writes exactly one string, and decode must read back the same single value.
            buffer.m_130070_(packet.itemId);
        }

        public static CreateItemRequestPacket decode(FriendlyByteBuf buffer) {
            // Reads the single string written by encode, allowing at most 32767 characters.
            return new CreateItemRequestPacket(buffer.m_130136_(32767));
        }

        public static void handle(CreateItemRequestPacket packet, Supplier<NetworkEvent.Context> context) {
            NetworkEvent.Context ctx = context.get();
            // The checks and inventory changes are queued to the server's main thread instead of
            // running on the network thread. setPacketHandled below is called at once, before this
            // queued work runs.
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null) return;

                // 解析物品ID
                ResourceLocation itemRL = parseItemId(packet.itemId);
                if (itemRL == null) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("无效的物品ID: {}", packet.itemId);
                    return;
                }

                // 获取物品
                ItemStack result = new ItemStack(ForgeRegistries.ITEMS.getValue(itemRL));
                // A stack that fails this check is logged and the request is dropped, with no
                // message to the player.
                if (result.m_41619_()) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("尝试创造无效物品: {}", packet.itemId);
                    return;
                }

                // 验证配置
                int cost = ConversionConfig.getManaCost(packet.itemId);
                // The client's own mana check is not relied on. The cost is looked up again from
                // the raw id string the client sent, and a zero or negative cost rejects the
                // request.
                if (cost <= 0) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("物品 {} 没有配置魔力消耗", packet.itemId);
                    return;
                }

                // 获取魔力管理器
                ManaManager manaManager = ManaEventsHandler.getManaManager(player);
                // Only a missing manager gets both a log line and a message to the player; the
                // earlier rejections only log.
                if (manaManager == null) {
                    ChaosWitchsOriginGrimoire.LOGGER.warn("无法获取玩家 {} 的魔力管理器", player.m_7755_().getString());
                    player.m_5661_(Component.m_237113_("§c魔力系统未初始化，请重新登录"), true);
                    return;
                }

                // 验证魔力
                if (manaManager.getCurrentMana() >= cost) {
                    // 扣除魔力
                    manaManager.setMana(manaManager.getCurrentMana() - cost);

                    // 给予物品
                    if (!player.m_150109_().m_36054_(result.m_41777_())) {
                        // 背包满了，掉落
                        player.m_36176_(result.m_41777_(), false);
                    }

                    // Reached only after mana has been reduced by cost and the stack has gone
                    // either to the inventory or, when that call returns false, to m_36176_, so
                    // the player pays once either way.
                    ChaosWitchsOriginGrimoire.LOGGER.info("玩家 {} 通过转化创造了 {} (消耗 {} 魔力)",
                            player.m_7755_().getString(), packet.itemId, cost);

                    player.m_5661_(
                            Component.m_237113_("§a成功创造 " + result.m_41611_().getString() +
                                    " §a(消耗 " + cost + " 魔力)"), true);
                } else {
                    // Worked example: cost 50 and current mana 32.7 give (int) 32.7 = 32, so need
                    // is 18. The cast truncates, so need can read up to one higher than the exact
                    // shortfall.
                    int need = cost - (int) manaManager.getCurrentMana();
                    player.m_5661_(
                            Component.m_237113_("§c魔力不足！需要 " + cost + " 魔力，还需 " + need + " 魔力"), true);

                    ChaosWitchsOriginGrimoire.LOGGER.warn("玩家 {} 魔力不足: 需要 {}, 当前 {}",
                            player.m_7755_().getString(), cost, manaManager.getCurrentMana());
                }
            });
            ctx.setPacketHandled(true);
        }

        /**
         * Splits at the first colon only: "mymod:ore:raw" gives namespace "mymod" and path
         * "ore:raw", and a bare "diamond" becomes minecraft:diamond. Null or empty input returns
         * null, which the caller treats as invalid.
         */
        private static ResourceLocation parseItemId(String itemId) {
            if (itemId == null || itemId.isEmpty()) {
                return null;
            }
            if (itemId.contains(":")) {
                String namespace = itemId.substring(0, itemId.indexOf(":"));
                String path = itemId.substring(itemId.indexOf(":") + 1);
                return ResourceLocation.fromNamespaceAndPath(namespace, path);
            }
            return ResourceLocation.fromNamespaceAndPath("minecraft", itemId);
        }
    }
}
