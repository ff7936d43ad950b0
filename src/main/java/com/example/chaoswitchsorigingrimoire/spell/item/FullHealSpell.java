/*
 * Item that, on the server, fully restores a player's health after a two-second wind-up, and
 * charges mana and starts a cooldown only when the cast completes. Use checks the cooldown and
 * then the mana. startCasting then stamps CAST_START_TAG, notifies the client with
 * CastingStartPacket and queues a CastingTask in the static pendingCasts map, keyed by player
 * UUID. At the end of each server tick, onServerTick removes due tasks and hands them to
 * executeSpellStatic, which re-checks the start tag, health and mana before healing.
 * interruptCasting cancels a cast by clearing both the tag and the queued task.
 */
package com.example.chaoswitchsorigingrimoire.spell.item;

import com.example.chaoswitchsorigingrimoire.ChaosWitchsOriginGrimoire;
import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;
import com.example.chaoswitchsorigingrimoire.spell.network.CastingStartPacket;
import com.example.chaoswitchsorigingrimoire.spell.network.CastingStopPacket;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * 完全治疗魔法物品
 * 恢复100%生命值，消耗50魔力，冷却60秒，启唱2秒
 */
@Mod.EventBusSubscriber
public class FullHealSpell extends Item {

    // 魔法配置
    private static final String SPELL_ID = "full_heal";
    private static final String SPELL_NAME = "完全治疗";
    /**
     * Only checked when the cast starts and actually deducted when it finishes; messages and the
     * tooltip show it truncated to an int.
     */
    private static final float MANA_COST = 50.0f;
    /**
     * Kept in seconds; the cooldown math multiplies it by 20 to compare against the level tick
     * counter, so 60 becomes 1200 ticks.
     */
    private static final int COOLDOWN_SECONDS = 60;
    /**
     * Multiplied by 1000 for the wall-clock finish time (2.0f gives 2000 ms) and sent to the
     * client unchanged; text shows it truncated to an int.
     */
    private static final float CAST_TIME_SECONDS = 2.0f;
    /**
     * Persistent-data key holding the tick value of the last successful cast; it is absent until
     * the first success, which isOnCooldown treats as no cooldown.
     */
    private static final String COOLDOWN_TAG = "FullHealCooldown";
    /**
     * Persistent-data key whose presence marks a cast in progress; only its presence is tested
     * here, never the stored millisecond value.
     */
    private static final String CAST_START_TAG = "FullHealCastStart";

    // 待执行的施法任务 - 使用ConcurrentHashMap避免并发问题
    private static final Map<UUID, CastingTask> pendingCasts = new ConcurrentHashMap<>();

    // 施法任务记录
    private static class CastingTask {
        /**
         * Player reference kept so the tick handler can run the spell directly from the task.
         */
        final ServerPlayer player;
        /**
         * Wall-clock deadline in milliseconds from System.currentTimeMillis, compared against the
         * same clock in onServerTick.
         */
        final long finishTime;

        CastingTask(ServerPlayer player, long finishTime) {
            this.player = player;
            this.finishTime = finishTime;
        }
    }

    public FullHealSpell(Properties properties) {
        super(properties);
    }

    /**
     * Guards run in order, cooldown then mana; each failure messages the player and returns
     * m_19100_, and passing both starts the cast without spending mana. Nothing rejects a player
     * who is already casting, so a repeat use restarts the wait and replaces the queued task.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 客户端不需要处理逻辑
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        ServerPlayer serverPlayer = (ServerPlayer) player;

        // 检查是否在冷却中
        if (isOnCooldown(serverPlayer)) {
            // Reached only after isOnCooldown found the tag inside the window, so the remaining
            // count is positive.
            int remaining = getRemainingCooldown(serverPlayer);
            serverPlayer.m_213846_(
                    Component.m_237113_("法术冷却中，还需 " + remaining + " 秒")
            );
            return InteractionResultHolder.m_19100_(stack);
        }

        // 检查魔力是否足够 - 使用魔力系统统一接口
        if (!hasEnoughMana(serverPlayer)) {
            serverPlayer.m_213846_(
                    Component.m_237113_("魔力不足，需要 " + (int)MANA_COST + " 魔力")
            );
            return InteractionResultHolder.m_19100_(stack);
        }

        // 开始启唱，但不立即消耗魔力
        startCasting(serverPlayer);

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * 检查魔力是否足够
     */
    private boolean hasEnoughMana(ServerPlayer player) {
        // A missing mana manager counts as not enough mana, so the cast never starts for such a
        // player.
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager == null) {
            return false;
        }
        return manaManager.hasEnoughMana(MANA_COST);
    }

    /**
     * 消耗魔力
     */
    private boolean consumeMana(ServerPlayer player) {
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager == null) {
            return false;
        }
        return manaManager.consumeMana(MANA_COST);
    }

    /**
     * 检查冷却状态
     */
    private boolean isOnCooldown(ServerPlayer player) {
        // A player who has never cast has no tag and no cooldown.
        if (!player.getPersistentData().m_128441_(COOLDOWN_TAG)) return false;
        // Elapsed ticks below 1200 mean still cooling; e.g. last use at tick 5000 and now 6100
        // gives 1100 < 1200, so the spell stays blocked for 100 more ticks.
        long lastUseTime = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        long currentTime = player.m_9236_().m_46467_();
        // 将秒转换为游戏刻 (20 tick = 1秒)
        return (currentTime - lastUseTime) < (COOLDOWN_SECONDS * 20);
    }

    /**
     * 获取剩余冷却时间（秒）
     */
    private int getRemainingCooldown(ServerPlayer player) {
        long lastUseTime = player.getPersistentData().m_128454_(COOLDOWN_TAG);
        long currentTime = player.m_9236_().m_46467_();
        // Example: last use 5000, now 5501 gives 5000 + 1200 − 5501 = 699 ticks; 699 / 20 = 34.95,
        // and ceil reports 35, so a partial second shows as a full one.
        long remainingTicks = (lastUseTime + (COOLDOWN_SECONDS * 20)) - currentTime;
        return (int) Math.ceil(remainingTicks / 20.0);
    }

    /**
     * 设置冷却时间
     */
    private void setCooldown(ServerPlayer player) {
        player.getPersistentData().m_128356_(COOLDOWN_TAG, player.m_9236_().m_46467_());
    }

    /**
     * 开始启唱
     */
    private void startCasting(ServerPlayer player) {
        // 记录启唱开始时间
        long startTime = System.currentTimeMillis();
        // Written before the task is queued, so the marker exists whenever a task does; the value
        // is wall-clock milliseconds, not a tick.
        player.getPersistentData().m_128356_(CAST_START_TAG, startTime);

        player.m_213846_(
                Component.m_237113_("开始吟唱 " + SPELL_NAME + " (" + (int)CAST_TIME_SECONDS + "秒)")
        );

        // 播放启唱音效
        player.m_5496_(SoundEvents.f_11736_, 1.0f, 1.0f);

        // 发送启唱特效包
        sendStartCastingPacket(player);

        // 在启唱完成后安排执行
        long finishTime = System.currentTimeMillis() + (long)(CAST_TIME_SECONDS * 1000);
        // put replaces any earlier task for the same UUID, so a player has at most one pending
        // cast and re-using restarts the 2000 ms wait.
        pendingCasts.put(player.m_20148_(), new CastingTask(player, finishTime));
    }

    /**
     * 执行法术效果
     * 注意：此方法必须在服务器主线程调用！
     */
    private static boolean executeSpellStatic(ServerPlayer player) {
        // 检查是否仍在启唱中
        if (!player.getPersistentData().m_128441_(CAST_START_TAG)) {
            // A missing tag means the cast was cancelled; this path sends no stop packet and
            // charges nothing.
            return false; // 已被打断
        }

        // 清除启唱状态
        player.getPersistentData().m_128473_(CAST_START_TAG);

        // 再次验证生命值（防止在读条期间状态改变）
        if (player.m_21223_() >= player.m_21233_()) {
            // Health is checked before mana, so a player healed during the wind-up pays nothing
            // and gets no cooldown.
            player.m_213846_(
                    Component.m_237113_("生命值已满，不需要治疗")
            );
            sendStopCastingPacketStatic(player);
            return false;
        }

        // 再次验证并消耗魔力
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        // Mana is deducted here rather than at start, so mana spent during the wind-up makes the
        // cast fail; a null manager fails the same way.
        if (manaManager == null || !manaManager.consumeMana(MANA_COST)) {
            player.m_213846_(
                    Component.m_237113_("魔力不足，施法失败")
            );
            sendStopCastingPacketStatic(player);
            return false;
        }

        // 计算恢复量
        float healAmount = player.m_21233_() - player.m_21223_();

        // 完全恢复生命值
        player.m_21153_(player.m_21233_());

        // 设置冷却
        player.getPersistentData().m_128356_(COOLDOWN_TAG, player.m_9236_().m_46467_());

        // 发送成功消息
        player.m_213846_(
                Component.m_237113_("你感受到了神明的恩泽！恢复了 " +
                        String.format("%.1f", healAmount) + " 点生命值")
        );

        // 播放成功音效
        player.m_5496_(SoundEvents.f_12513_, 1.0f, 1.2f);
        player.m_5496_(SoundEvents.f_11871_, 1.0f, 1.5f);

        // 发送停止施法包
        sendStopCastingPacketStatic(player);

        // Success path example: with max health 20 and current 7.5, healAmount is 12.5, health is
        // set to 20, the message shows "12.5" and COOLDOWN_TAG gets the current tick; onServerTick
        // ignores this result.
        return true;
    }

    /**
     * 打断启唱
     */
    public void interruptCasting(ServerPlayer player) {
        // Does nothing unless a cast is in progress, so repeated calls send only one message and
        // one stop packet.
        if (player.getPersistentData().m_128441_(CAST_START_TAG)) {
            player.getPersistentData().m_128473_(CAST_START_TAG);
            // Removing the task stops the tick handler from attempting execution at all; clearing
            // the tag alone would also make executeSpellStatic bail out.
            pendingCasts.remove(player.m_20148_()); // 也从待执行任务中移除
            player.m_213846_(
                    Component.m_237113_("施法被中断")
            );
            player.m_5496_(SoundEvents.f_12521_, 0.5f, 0.8f);

            // 发送停止施法包
            sendStopCastingPacket(player);
        }
    }

    /**
     * 服务器Tick事件：处理延迟的法术执行
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each task is checked once per server tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;

        // Same wall clock as finishTime, so a task fires at the first tick end at or after its
        // deadline, up to one tick late.
        long now = System.currentTimeMillis();

        // 处理到期的施法任务
        Iterator<Map.Entry<UUID, CastingTask>> iterator = pendingCasts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, CastingTask> entry = iterator.next();
            CastingTask task = entry.getValue();

            if (now >= task.finishTime) {
                // Removed through the iterator before running, which ConcurrentHashMap allows
                // mid-iteration; a due task is dropped even when the player check below fails.
                iterator.remove();
                if (task.player != null && task.player.m_6084_()) {
                    // Runs on the server thread inside the tick event, meeting
                    // executeSpellStatic's requirement.
                    executeSpellStatic(task.player);
                }
            }
        }
    }

    /**
     * 发送启唱特效包
     */
    private void sendStartCastingPacket(ServerPlayer player) {
        // Addressed only to this player; the client starts its casting display from the name and
        // the 2.0 duration.
        ChaosWitchsOriginGrimoire.NETWORK.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CastingStartPacket(SPELL_NAME, CAST_TIME_SECONDS)
        );
    }

    /**
     * 发送停止施法包
     */
    private void sendStopCastingPacket(ServerPlayer player) {
        // Instance variant used by interruptCasting; executeSpellStatic, having no instance, uses
        // the static copy.
        ChaosWitchsOriginGrimoire.NETWORK.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CastingStopPacket()
        );
    }

    /**
     * 静态方法：发送启唱特效包
     */
    private static void sendStartCastingPacketStatic(ServerPlayer player) {
        ChaosWitchsOriginGrimoire.NETWORK.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CastingStartPacket(SPELL_NAME, CAST_TIME_SECONDS)
        );
    }

    /**
     * 静态方法：发送停止施法包
     */
    private static void sendStopCastingPacketStatic(ServerPlayer player) {
        // Sent on the full-health, failed-mana and success paths of executeSpellStatic to end the
        // client casting display.
        ChaosWitchsOriginGrimoire.NETWORK.send(
                PacketDistributor.PLAYER.with(() -> player),
                new CastingStopPacket()
        );
    }

    /**
     * Lines are built from the constants, so changes to cost, cooldown or cast time show up here;
     * the int casts truncate, so 2.5 seconds would read 2. Empty components are spacer lines.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("类型: 治疗法术"));
        tooltip.add(Component.m_237113_("效果: 完全恢复生命值"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("魔力消耗: " + (int)MANA_COST));
        tooltip.add(Component.m_237113_("冷却时间: " + COOLDOWN_SECONDS + " 秒"));
        tooltip.add(Component.m_237113_("吟唱时间: " + (int)CAST_TIME_SECONDS + " 秒"));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("右键使用"));
    }
}
