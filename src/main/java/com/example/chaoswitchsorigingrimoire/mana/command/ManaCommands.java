/*
 * Registers three command trees on a Brigadier dispatcher and implements their handlers, each of
 * which looks up a per-player ManaManager through ManaEventsHandler and then reads or changes it.
 * The chaoswitch_mana tree and the shorter magic_power tree route into the same private handlers.
 * Single-player branches wrap their target in a one-element collection, so the collection-based
 * loops serve both trees. Handlers skip players whose manager lookup returns null, send feedback
 * to the command source and log at info level. Most return how many players they handled as the
 * command result. The debug flag is static state that only the debug subcommand changes.
 */
package com.example.chaoswitchsorigingrimoire.mana.command;

import com.example.chaoswitchsorigingrimoire.mana.ManaEventsHandler;
import com.example.chaoswitchsorigingrimoire.mana.ManaManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 魔力系统相关命令实现
 */
public class ManaCommands {
    /**
     * A named logger shared by registration and most handlers; each successful change is logged
     * here as well as reported in chat.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("ManaCommands");

    /**
     * 注册所有魔力系统命令
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // 注册主命令 chaoswitch_mana
        dispatcher.register(Commands.m_82127_("chaoswitch_mana")
                .requires(source -> source.m_6761_(2)) // 需要OP权限
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82127_("current")
                                        .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0))
                                                .executes(context -> setManaCurrent(context, 
                                                        EntityArgument.m_91477_(context, "targets"), 
                                                        FloatArgumentType.getFloat(context, "amount")))))
                                .then(Commands.m_82127_("max")
                                        .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0))
                                                .executes(context -> setManaMax(context, 
                                                        EntityArgument.m_91477_(context, "targets"), 
                                                        FloatArgumentType.getFloat(context, "amount")))))))
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82127_("current")
                                        .then(Commands.m_82129_("amount", FloatArgumentType.floatArg())
                                                .executes(context -> addManaCurrent(context, 
                                                        EntityArgument.m_91477_(context, "targets"), 
                                                        FloatArgumentType.getFloat(context, "amount")))))
                                .then(Commands.m_82127_("max")
                                        .then(Commands.m_82129_("amount", FloatArgumentType.floatArg())
                                                .executes(context -> addManaMax(context, 
                                                        EntityArgument.m_91477_(context, "targets"), 
                                                        FloatArgumentType.getFloat(context, "amount")))))))
                .then(Commands.m_82127_("query")
                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                .executes(context -> queryMana(context, 
                                        EntityArgument.m_91474_(context, "target")))))
                .then(Commands.m_82127_("regen")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("rate", FloatArgumentType.floatArg(0, 1000))
                                        .executes(context -> setRegenRate(context, 
                                                EntityArgument.m_91477_(context, "targets"), 
                                                FloatArgumentType.getFloat(context, "rate"))))))
                .then(Commands.m_82127_("fill")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(context -> fillMana(context, 
                                        EntityArgument.m_91477_(context, "targets")))))
                .then(Commands.m_82127_("empty")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(context -> emptyMana(context, 
                                        EntityArgument.m_91477_(context, "targets")))))
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .executes(context -> resetMana(context, 
                                        EntityArgument.m_91477_(context, "targets")))))
                .then(Commands.m_82127_("debug")
                        .executes(ManaCommands::toggleDebugMode))
        );
        
        // 注册 magic_power 命令
        dispatcher.register(Commands.m_82127_("magic_power")
                .requires(source -> source.m_6761_(2)) // 需要OP权限
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82127_("get")
                                .executes(context -> {
                                    // The magic_power tree takes one player rather than a selector
                                    // list. Its get branch reads that player and reuses the same
                                    // query handler as chaoswitch_mana query.
                                    ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                    // queryMana already takes a single player, so no wrapping is
                                    // needed here, unlike set and add below.
                                    return queryMana(context, target);
                                }))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg(0))
                                        .executes(context -> {
                                            // The amount is bounded below by zero at parse time,
                                            // as in the chaoswitch_mana set branch, so the handler
                                            // never sees a negative target value.
                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                            // This resolves to the single-player overload, which
                                            // wraps the player in a one-element set, so the result
                                            // is 0 or 1.
                                            return setManaCurrent(context, target, FloatArgumentType.getFloat(context, "amount"));
                                        })))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("amount", FloatArgumentType.floatArg())
                                        .executes(context -> {
                                            // The add argument has no bounds, so a negative amount
                                            // also removes mana through the same handler.
                                            ServerPlayer target = EntityArgument.m_91474_(context, "target");
                                            // This uses the single-player overload of
                                            // addManaCurrent, which delegates to the collection
                                            // version.
                                            return addManaCurrent(context, target, FloatArgumentType.getFloat(context, "amount"));
                                        }))))
        );
        
        // 添加查询魔力命令，允许玩家查询自己的魔力状态
        dispatcher.register(Commands.m_82127_("check_mana")
                .executes(context -> {
            ServerPlayer player;
            // When fetching the player throws CommandSyntaxException, the error is reported to the
            // source and the command returns 0. A non-player source therefore gets a readable
            // message and no exception propagates.
            try {
                player = context.getSource().m_81375_();
            } catch (CommandSyntaxException e) {
                context.getSource().m_81352_(Component.m_237113_("§c该命令只能由玩家执行"));
                return 0;
            }
            // check_mana has no permission requirement, unlike the other two trees, so any player
            // can view their own status through queryOwnMana.
            return queryOwnMana(context, player);
        }));
        
        // Logged once per call to registerCommands, after all three trees have been added to the
        // dispatcher.
        LOGGER.info("魔力系统命令已注册");
    }
    
    /**
     * 设置玩家当前魔力值
     */
    private static int setManaCurrent(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, float amount) {
        // Counts only players whose manager exists and silently skips the rest. For example, a
        // selector matching three players of whom two have managers returns 2.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                // Read before setMana, so the player's message can show the previous value next to
                // the new one.
                float oldMana = manaManager.getCurrentMana();
                manaManager.setMana(amount);
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    // Skipped when the target is the same object the source returns here, so a
                    // player who targets themselves is not messaged twice. The source feedback
                    // below still reaches them.
                    player.m_213846_(Component.m_237113_(
                            String.format("§6管理员已将你的魔力值设置为 §e%.1f §6(原为: §e%.1f§6)", amount, oldMana)));
                }
                
                // 通知执行者
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力值设置为 §e%.1f", player.m_7755_().getString(), amount)), true);
                
                // Incremented only inside the null check, so the count matches the players
                // actually changed.
                successCount++;
                LOGGER.info("命令执行: 设置玩家 {} 的当前魔力为 {}", player.m_7755_().getString(), amount);
            }
        }
        
        // Only when no player was handled, whether the selection had no managers at all, is an
        // error sent to the source.
        if (successCount == 0) {
            context.getSource().m_81352_(Component.m_237113_("§c无法找到指定玩家的魔力管理器"));
        }
        
        return successCount;
    }
    
    private static int setManaCurrent(CommandContext<CommandSourceStack> context, ServerPlayer player, float amount) {
        // Collections.singleton gives an immutable one-element set, letting the collection loop do
        // all the work for magic_power set.
        return setManaCurrent(context, Collections.singleton(player), amount);
    }
    
    /**
     * 设置玩家最大魔力值
     */
    private static int setManaMax(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, float amount) {
        // Unlike setManaCurrent, no error message is sent when no player has a manager; the caller
        // only sees a result of 0.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                // The old maximum is used only in the message to the affected player.
                float oldMaxMana = manaManager.getMaxMana();
                // The percentage is read before setMaxMana, so current mana keeps its ratio to the
                // maximum: 50/100 with amount 200 becomes 100/200.
                float manaPercent = manaManager.getManaPercent();
                manaManager.setMaxMana(amount);
                
                // With amount 0 the product is 0 whatever the percentage, so the player is left
                // empty.
                manaManager.setMana(amount * manaPercent);
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    player.m_213846_(Component.m_237113_(
                            String.format("§6管理员已将你的魔力上限设置为 §e%.1f §6(原为: §e%.1f§6)", amount, oldMaxMana)));
                }
                
                // 通知执行者
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力上限设置为 §e%.1f", player.m_7755_().getString(), amount)), true);
                
                successCount++;
                LOGGER.info("命令执行: 设置玩家 {} 的最大魔力为 {}", player.m_7755_().getString(), amount);
            }
        }
        
        return successCount;
    }
    
    /**
     * 增加玩家当前魔力值
     */
    private static int addManaCurrent(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, float amount) {
        // The amount may be negative. Its sign chooses between the gain and loss wording in both
        // messages, and the negation or Math.abs keeps the shown figure positive.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                float oldMana = manaManager.getCurrentMana();
                manaManager.addMana(amount);
                // Re-read after addMana instead of computed as oldMana + amount, so both messages
                // show the value the manager actually stored.
                float newMana = manaManager.getCurrentMana();
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    // Example: an amount of -12.5 takes the second branch and prints 12.5 as the
                    // negated amount.
                    String changeText = amount >= 0 ? 
                            String.format("§a增加了 §e%.1f §a点魔力", amount) : 
                            String.format("§c减少了 §e%.1f §c点魔力", -amount);
                    player.m_213846_(Component.m_237113_(
                            String.format("§6管理员%s，当前魔力: §e%.1f/%.1f", 
                                    changeText, newMana, manaManager.getMaxMana())));
                }
                
                // 通知执行者
                String resultText = amount >= 0 ? "增加" : "减少";
                // The lambda captures newMana and the manager, so the maximum shown is read when
                // the supplier runs.
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已为玩家 §e%s §a%s §e%.1f §a点魔力，当前: §e%.1f/%.1f", 
                                player.m_7755_().getString(), resultText, Math.abs(amount), newMana, manaManager.getMaxMana())), true);
                
                successCount++;
                LOGGER.info("命令执行: 为玩家 {} {} {} 点魔力", player.m_7755_().getString(), resultText, Math.abs(amount));
            }
        }
        
        return successCount;
    }
    
    private static int addManaCurrent(CommandContext<CommandSourceStack> context, ServerPlayer player, float amount) {
        // This is the single-player overload used by magic_power add. It returns 0 or 1.
        return addManaCurrent(context, Collections.singleton(player), amount);
    }
    
    /**
     * 增加玩家最大魔力值
     */
    private static int addManaMax(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, float amount) {
        // Same flow as addManaCurrent but applied to the maximum. Current mana is not touched
        // here, unlike setManaMax, which rescales it.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                float oldMaxMana = manaManager.getMaxMana();
                manaManager.addMaxMana(amount);
                // Re-read after addMaxMana, so the messages show the stored maximum rather than
                // oldMaxMana + amount.
                float newMaxMana = manaManager.getMaxMana();
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    String changeText = amount >= 0 ? 
                            String.format("§a提升了 §e%.1f §a点魔力上限", amount) : 
                            String.format("§c降低了 §e%.1f §c点魔力上限", -amount);
                    player.m_213846_(Component.m_237113_(
                            String.format("§6管理员%s，当前上限: §e%.1f", changeText, newMaxMana)));
                }
                
                // 通知执行者
                String resultText = amount >= 0 ? "提升" : "降低";
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已为玩家 §e%s §a%s §e%.1f §a点魔力上限，当前上限: §e%.1f", 
                                player.m_7755_().getString(), resultText, Math.abs(amount), newMaxMana)), true);
                
                successCount++;
                LOGGER.info("命令执行: 为玩家 {} {} {} 点魔力上限", player.m_7755_().getString(), resultText, Math.abs(amount));
            }
        }
        
        return successCount;
    }
    
    /**
     * 查询玩家魔力信息
     */
    private static int queryMana(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // Read-only. It gathers current and maximum mana, the fill fraction and the applied
        // max-mana stage, and sends one multi-line component to the source only. It returns 1 on
        // success, or 0 with an error naming the player when the lookup gives null.
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager != null) {
            float current = manaManager.getCurrentMana();
            float max = manaManager.getMaxMana();
            // The fraction is scaled by 100 for display: 0.25 becomes 25, which the %.1f%% format
            // prints as 25.0%.
            float percent = manaManager.getManaPercent() * 100;
            int appliedStage = manaManager.getAppliedMaxManaStage();
            
            // The lines are joined by appending newline components, building one message instead
            // of several separate chat lines.
            Component info = Component.m_237113_("\n")
                    .m_7220_(Component.m_237113_("§6========== §d玩家魔力信息 §6==========")
                            .m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e玩家: §f%s", player.m_7755_().getString())).m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e当前魔力: §f%.1f / %.1f", current, max)).m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e魔力百分比: §f%.1f%%", percent)).m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e已应用游戏日阶段: §f第 %d 天", appliedStage)).m_130946_("\n"))
                    .m_7220_(Component.m_237113_("§6================================="));
            
            context.getSource().m_288197_(() -> info, false);
            // The percent here is the scaled 0-100 value, matching what the source was shown.
            LOGGER.info("命令执行: 查询玩家 {} 的魔力信息 - {}/{}, {}%, 阶段: {}", 
                    player.m_7755_().getString(), current, max, percent, appliedStage);
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_(
                    String.format("§c无法获取玩家 §e%s §c的魔力信息", player.m_7755_().getString())));
            return 0;
        }
    }
    
    /**
     * A player-facing variant with no stage line and no logging, plus a 20-cell bar. A null
     * manager returns 0 without any message.
     */
    private static int queryOwnMana(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        // 查询自己的魔力状态，附带魔力条
        ManaManager manaManager = ManaEventsHandler.getManaManager(player);
        if (manaManager != null) {
            float current = manaManager.getCurrentMana();
            float max = manaManager.getMaxMana();
            float percent = manaManager.getManaPercent() * 100;
            
            // 创建魔力条可视化效果，每格代表 5%
            final int barLength = 20;
            // Each of the 20 cells stands for 5 percent, and the cast truncates toward zero. For
            // example, 47.5 percent gives 9 filled cells and 100 percent gives 20. Mana stays
            // within 0 and max, so the value lies between 0 and 100.
            int filledBars = (int) (percent / 5.0f);
            
            // Each cell gets its own colour code, so filled and empty cells can be mixed freely
            // before the closing bracket.
            StringBuilder manaBar = new StringBuilder("§9[");
            // Cells below filledBars are drawn full and the rest empty. With filledBars 9 that
            // gives 9 full and 11 empty cells, and the loop always emits exactly barLength cells.
            for (int i = 0; i < barLength; i++) {
                if (i < filledBars) {
                    manaBar.append("§b█"); // 已填充魔力
                } else {
                    manaBar.append("§7░"); // 未填充魔力
                }
            }
            manaBar.append("§9]");
            
            Component info = Component.m_237113_("\n")
                    .m_7220_(Component.m_237113_("§6======= §d你的魔力状态 §6=======")
                            .m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e魔力量: §f%.1f / %.1f", current, max)).m_130946_("\n"))
                    .m_7220_(Component.m_237113_(String.format("§e剩余: §f%.1f%%", percent)).m_130946_("\n"))
                    .m_7220_(Component.m_237113_(manaBar.toString()).m_130946_("\n"))
                    .m_7220_(Component.m_237113_("§6==========================="));
            
            context.getSource().m_288197_(() -> info, false);
            return 1;
        }
        return 0;
    }
    
    /**
     * 设置魔力恢复速率
     */
    private static int setRegenRate(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, float rate) {
        // The rate is bounded to 0 to 1000 at parse time, so only values in that range reach this
        // method. Affected players get no private message here, unlike the other setters.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                // Stored as given; the per-second unit appears only in the feedback text.
                manaManager.setRegenRate(rate);
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力恢复速率设置为 §e%.1f/秒", player.m_7755_().getString(), rate)), true);
                successCount++;
                LOGGER.info("命令执行: 设置玩家 {} 的魔力恢复速率为 {}", player.m_7755_().getString(), rate);
            }
        }
        
        return successCount;
    }
    
    /**
     * 填满玩家魔力
     */
    private static int fillMana(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        // Fills each player to the maximum read just before, so the feedback shows the old value
        // followed by that maximum.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                float oldMana = manaManager.getCurrentMana();
                float maxMana = manaManager.getMaxMana();
                // The maximum is re-read per player, so players with different maximums each end
                // full at their own value.
                manaManager.setMana(maxMana);
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    player.m_213846_(Component.m_237113_("§a你的魔力已被管理员完全恢复！"));
                }
                
                // 通知执行者
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力填满 (§e%.1f §a→ §e%.1f§a)", 
                                player.m_7755_().getString(), oldMana, maxMana)), true);
                
                successCount++;
                LOGGER.info("命令执行: 填满玩家 {} 的魔力: {} -> {}", player.m_7755_().getString(), oldMana, maxMana);
            }
        }
        
        return successCount;
    }
    
    /**
     * 清空玩家魔力
     */
    private static int emptyMana(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        // Sets current mana to 0 regardless of the maximum. The old value is kept only for the
        // messages and the log.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                float oldMana = manaManager.getCurrentMana();
                manaManager.setMana(0);
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    player.m_213846_(Component.m_237113_("§c你的魔力已被管理员完全耗尽！"));
                }
                
                // 通知执行者
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力清空 (§e%.1f §a→ §e0§a)", 
                                player.m_7755_().getString(), oldMana)), true);
                
                successCount++;
                LOGGER.info("命令执行: 清空玩家 {} 的魔力: {} -> 0", player.m_7755_().getString(), oldMana);
            }
        }
        
        return successCount;
    }
    
    /**
     * 重置玩家魔力系统
     */
    private static int resetMana(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        // Restores the maximum and current mana to DEFAULT_MAX_MANA and the regen rate to
        // MANA_REGEN_RATE, leaving each reset player full.
        int successCount = 0;
        
        for (ServerPlayer player : targets) {
            ManaManager manaManager = ManaEventsHandler.getManaManager(player);
            if (manaManager != null) {
                float oldCurrent = manaManager.getCurrentMana();
                float oldMax = manaManager.getMaxMana();
                
                // 重置为初始值
                manaManager.setMaxMana(ManaManager.DEFAULT_MAX_MANA); // 初始最大魔力
                // The maximum is set before current mana, the same order setManaMax uses.
                manaManager.setMana(ManaManager.DEFAULT_MAX_MANA);    // 初始当前魔力
                // Resetting the rate as well undoes any earlier regen subcommand for these
                // players.
                manaManager.setRegenRate(ManaManager.MANA_REGEN_RATE);
                
                // 通知玩家
                if (player != context.getSource().m_81373_()) {
                    player.m_213846_(Component.m_237113_("§e你的魔力系统已被管理员重置为初始状态"));
                }
                
                // 通知执行者
                context.getSource().m_288197_(() -> Component.m_237113_(
                        String.format("§a已将玩家 §e%s §a的魔力系统重置 (§e%.1f/%.1f §a→ §e%.1f/%.1f§a)", 
                                player.m_7755_().getString(), oldCurrent, oldMax, ManaManager.DEFAULT_MAX_MANA, ManaManager.DEFAULT_MAX_MANA)), true);
                
                successCount++;
                LOGGER.info("命令执行: 重置玩家 {} 的魔力系统: {}/{} -> {}/{}", 
                        player.m_7755_().getString(), oldCurrent, oldMax, ManaManager.DEFAULT_MAX_MANA, ManaManager.DEFAULT_MAX_MANA);
            }
        }
        
        return successCount;
    }
    
    /**
     * 切换魔力系统调试模式
     */
    private static int toggleDebugMode(CommandContext<CommandSourceStack> context) {
        // Flips the static flag and reports the new state. The flag is not tied to any player or
        // source, so one toggle affects everyone.
        boolean newState = !isDebugModeEnabled();
        setDebugMode(newState);
        
        String stateText = newState ? "§a启用" : "§c禁用";
        context.getSource().m_288197_(() -> Component.m_237113_(
                String.format("§6魔力系统调试模式已%s", stateText)), true);
        
        LOGGER.info("命令执行: {}魔力系统调试模式", newState ? "启用" : "禁用");
        // Always returns 1, because toggling cannot fail.
        return 1;
    }
    
    /**
     * A class-wide flag that starts false each time the class is loaded. Because it is private,
     * only the accessors below change or read it.
     */
    private static boolean debugMode = false;
    
    private static boolean isDebugModeEnabled() {
        // Used by toggleDebugMode to compute the flipped state.
        return debugMode;
    }
    
    private static void setDebugMode(boolean enabled) {
        // Called only from toggleDebugMode, with the negation of the current value.
        debugMode = enabled;
    }
}
