/*
 * Binds portal blocks to dimension ids taken from books dropped beside them, and keeps those
 * bindings in a shared position-to-id map. A server tick counter runs a scan of every loaded level
 * each 20 ticks; each book item near a portal block has its content hashed, and the id is written
 * for that block and every portal block joined to it, both into the map and into each block's
 * block entity. Break and place events drop single entries from the map, level saves hand off to
 * the dimension config cache, and teleport requests go through the dimension hook.
 */
package com.example.chaoswitchsorigingrimoire.event;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.block.entity.NeitherPortalBlockEntity;
import com.example.chaoswitchsorigingrimoire.dimension.DimensionConfigCache;
import com.example.chaoswitchsorigingrimoire.dimension.DimensionHashHelper;
import com.example.chaoswitchsorigingrimoire.dimension.NeitherPortalBlock;
import com.example.chaoswitchsorigingrimoire.hook.RandomDimensionHook;
import com.example.chaoswitchsorigingrimoire.util.BookContentHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaoswitchsorigingrimoire")
public class DimensionEvents {

    /**
     * Counts only END-phase server ticks; it is reset to 0 when it reaches 20, so the scan runs on
     * every 20th one.
     */
    private static int tickCounter = 0;
    // Track portals that have been marked with books
    private static final Map<BlockPos, Integer> markedPortals = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
    }

    @SubscribeEvent
    public static void onLevelSave(LevelEvent.Save event) {
        // Only server levels are saved; client-side level saves are ignored.
        if (event.getLevel() instanceof ServerLevel level) DimensionConfigCache.saveAll(level);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        tickCounter++;
        if (tickCounter >= 20) {
            tickCounter = 0;

            // Check for books near portals every second
            for (ServerLevel level : event.getServer().m_129785_()) {
                checkBookNearPortal(level);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only the broken position loses its mark; other portal blocks joined to it keep theirs.
        if (event.getState().m_60734_() instanceof NetherPortalBlock) {
            removeMarkedPortal(event.getPos());
            ChaosWitchsOriginGrimoire.LOGGER.info("传送门被破坏，已清除标记: {}", event.getPos());
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Check if a portal block was placed
        if (event.getPlacedBlock().m_60734_() instanceof NetherPortalBlock) {
            // A portal block placed where a mark exists clears that mark, so the new block starts
            // unbound.
            if (isPortalMarked(event.getPos())) {
                // Remove the mark, portal was replaced
                removeMarkedPortal(event.getPos());
            }
        }
    }

    public static void teleportToDimension(ServerPlayer player, int dimensionId) {
        ChaosWitchsOriginGrimoire.LOGGER.info("传送玩家到随机维度: {}", dimensionId);
        
        // Request dimension hook teleport; the player is told once per teleport, though the body
        // touches more than one bound block in a tick
        if (RandomDimensionHook.requestTeleport(player, dimensionId)) {
            player.m_213846_(Component.m_237113_("\u00a75[20w14infinite] \u00a7r传送到维度: \u00a7e" + dimensionId));
        }
    }

    public static boolean isPortalMarked(BlockPos pos) {
        return markedPortals.containsKey(pos);
    }

    /**
     * Returns 0 for an unmarked position, so a bound id of 0 can only be told apart with
     * isPortalMarked.
     */
    public static int getMarkedDimensionId(BlockPos pos) {
        return markedPortals.getOrDefault(pos, 0);
    }

    public static void removeMarkedPortal(BlockPos pos) {
        markedPortals.remove(pos);
    }

    public static void clearAllMarkedPortals() {
        // Only the map is wiped; dimension ids already written into portal block entities stay as
        // they are.
        markedPortals.clear();
        ChaosWitchsOriginGrimoire.LOGGER.info("已清除所有传送门标记");
    }

    private static void checkBookNearPortal(Level level) {
        if (level.f_46443_) {
            return;
        }

        // Find dropped items anywhere in the level
        List<ItemEntity> items = new ArrayList<>();
        // The item entities are copied into a list before any book is removed, so removing one
        // does not alter the level's entity iteration.
        for (Entity entity : ((ServerLevel) level).m_8583_()) {
            if (entity instanceof ItemEntity itemEntity) items.add(itemEntity);
        }

        for (ItemEntity itemEntity : items) {
            ItemStack stack = itemEntity.m_32055_();
            if (!BookContentHelper.isBook(stack)) {
                continue;
            }

            // Check if book is near a portal
            BlockPos itemPos = itemEntity.m_20183_();
            // The search box surrounds the block the item stands in, with a margin of 2 blocks on
            // each side.
            AABB scanBox = new AABB(itemPos).m_82400_(2);

            List<BlockPos> portals = findNearbyPortals(level, scanBox);
            // The first portal block found with non-empty book content and every portal block
            // joined to it get the binding. The book is then removed, so one book marks one portal.
            for (BlockPos portalPos : portals) {
                // Book found near portal - bind it
                String bookContent = BookContentHelper.getBookContent(stack);
                // An empty book content binds nothing: every portal found is skipped and the book
                // item stays in the world.
                if (!bookContent.isEmpty()) {
                    int dimensionId = DimensionHashHelper.getHash(bookContent);
                    // joined works as a growing queue: the index loop also reaches entries added
                    // during the walk, and the contains check stops any block from being queued
                    // twice. For a 2×3 portal, all 6 blocks end up mapped to the same id.
                    List<BlockPos> joined = new ArrayList<>(List.of(portalPos));
                    for (int i = 0; i < joined.size(); i++) {
                        BlockPos pos = joined.get(i);
                        markedPortals.put(pos, dimensionId);
                        if (level.m_7702_(pos) instanceof NeitherPortalBlockEntity portal) portal.setDimension(dimensionId);
                        for (Direction d : Direction.values()) {
                            BlockPos next = pos.m_121945_(d);
                            // Each of the six neighbours is checked, so portal blocks touching by
                            // any face, including above and below, are linked.
                            if (level.m_8055_(next).m_60734_() instanceof NeitherPortalBlock && !joined.contains(next)) joined.add(next);
                        }
                    }
                    
                    // Play effect
                    level.m_5594_(null, portalPos, SoundEvents.f_12288_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123760_, 
                            portalPos.m_123341_() + 0.5, portalPos.m_123342_() + 0.5, portalPos.m_123343_() + 0.5,
                            50, 0.5, 0.5, 0.5, 0.1);
                    }
                    
                    // The book is removed only after the binding, so the next scan cannot use the
                    // same book again.
                    itemEntity.m_146870_();
                    
                    // Every player returned by m_6907_ for this level gets the message, not only
                    // the player who dropped the book.
                    level.m_6907_().forEach(player ->
                        player.m_213846_(Component.m_237113_("\u00a75[20w14infinite] \u00a7r传送门已绑定到维度: \u00a7e" + dimensionId))
                    );
                    // Stops after the first portal that gets a binding; other portals near the
                    // same book are left as they were.
                    break;
                }
            }
        }
    }

    private static List<BlockPos> findNearbyPortals(Level level, AABB box) {
        // Every block position in the box is tested, and only those holding a NeitherPortalBlock
        // are kept, each passed through m_7949_ before collecting.
        return BlockPos.m_121921_(box)
            .filter(pos -> level.m_8055_(pos).m_60734_() instanceof NeitherPortalBlock)
            .map(BlockPos::m_7949_)
            .toList();
    }
}
