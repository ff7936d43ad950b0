/*
 * Registers the /pvpdummy command tree and handles each subcommand by finding PvPLearnerEntity
 * dummies, then either changing them or printing their data to the sender. Most handlers share one
 * path: they resolve a player (the named target, else the sender), collect the dummies within 10
 * blocks of that player through findNearbyDummies, and report an error and return 0 when none are
 * found. Otherwise they act on every dummy found and return 1. The list subcommand searches around
 * the sender's position instead, so it needs no player, and help only prints fixed text. No state
 * is kept between calls; each run reads and writes the dummies directly.
 */
package com.example.chaoswitchsorigingrimoire.command;

import com.example.chaoswitchsorigingrimoire.entity.PvPLearnerEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * PVP陪练生物命令
 * 用法: /pvpdummy difficulty [easy|normal|hard|master] [目标玩家]
 */
public class PvPDummyCommand {
    
    /**
     * Builds one literal root with eight subcommand branches. Each branch that takes an optional
     * player registers two executes: one passes null as the target and the other passes the
     * resolved player, so every handler treats null as "use the sender". Handlers return 1 on
     * success and 0 on failure, and that value becomes the command's result.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand that takes an optional target player works on dummies near that target
        // instead of near the sender. Anyone may use the command, but naming a target for
        // difficulty, style or reset (which change dummies) needs permission level 2.
        dispatcher.register(Commands.m_82127_("pvpdummy")
            .requires(source -> true) // 所有人均可使用
            
            // 设置难度
            .then(Commands.m_82127_("difficulty")
                .then(Commands.m_82129_("level", StringArgumentType.word())
                    .suggests((ctx, builder) -> {
                        // These suggestions only help with tab completion. The argument accepts
                        // any single word, so unlisted words still reach setDifficulty, which
                        // turns them into NORMAL.
                        builder.suggest("easy");
                        builder.suggest("normal");
                        builder.suggest("hard");
                        builder.suggest("master");
                        return builder.buildFuture();
                    })
                    .executes(ctx -> setDifficulty(
                        ctx, 
                        StringArgumentType.getString(ctx, "level"),
                        null
                    ))
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> setDifficulty(
                            ctx, 
                            StringArgumentType.getString(ctx, "level"),
                            EntityArgument.m_91474_(ctx, "target")
                        ))
                    )
                )
            )
            
            // 设置战斗风格
            .then(Commands.m_82127_("style")
                .then(Commands.m_82129_("type", StringArgumentType.word())
                    .suggests((ctx, builder) -> {
                        // As with difficulty, these are only hints. An unknown word still reaches
                        // setStyle and becomes WARRIOR.
                        builder.suggest("warrior");
                        builder.suggest("assassin");
                        builder.suggest("archer");
                        builder.suggest("tank");
                        builder.suggest("mage");
                        return builder.buildFuture();
                    })
                    .executes(ctx -> setStyle(
                        ctx,
                        StringArgumentType.getString(ctx, "type"),
                        null
                    ))
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .requires(source -> source.m_6761_(2))
                        .executes(ctx -> setStyle(
                            ctx,
                            StringArgumentType.getString(ctx, "type"),
                            EntityArgument.m_91474_(ctx, "target")
                        ))
                    )
                )
            )
            
            // 重置学习数据
            .then(Commands.m_82127_("reset")
                .executes(ctx -> resetLearning(ctx, null))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .requires(source -> source.m_6761_(2))
                    .executes(ctx -> resetLearning(ctx, EntityArgument.m_91474_(ctx, "target")))
                )
            )
            
            // 查看统计
            .then(Commands.m_82127_("stats")
                .executes(ctx -> showStats(ctx, null))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(ctx -> showStats(ctx, EntityArgument.m_91474_(ctx, "target")))
                )
            )
            
            // 查看玩家记忆数据
            .then(Commands.m_82127_("memory")
                .executes(ctx -> showMemory(ctx, null))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(ctx -> showMemory(ctx, EntityArgument.m_91474_(ctx, "target")))
                )
            )
            
            // 查看评级
            .then(Commands.m_82127_("rating")
                .executes(ctx -> showRating(ctx, null))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                    .executes(ctx -> showRating(ctx, EntityArgument.m_91474_(ctx, "target")))
                )
            )
            
            // 列出附近的陪练生物
            .then(Commands.m_82127_("list")
                .executes(PvPDummyCommand::listDummies)
            )
            
            // 帮助
            .then(Commands.m_82127_("help")
                .executes(PvPDummyCommand::showHelp)
            )
        );
    }
    
    /**
     * 设置难度
     */
    private static int setDifficulty(CommandContext<CommandSourceStack> ctx, String level, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            // The target is non-null only on the branch with the player argument. Otherwise the
            // sender itself is looked up as a player. If that lookup throws
            // CommandSyntaxException, the handler reports it and returns 0 without touching any
            // dummy.
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        
        // 解析难度
        PvPLearnerEntity.Difficulty difficulty;
        // Any word that is not one of the three listed values, including a typo, falls through to
        // NORMAL without an error, and the feedback reports NORMAL.
        switch (level.toLowerCase()) {
            // Matching uses the lowercased word, so "HARD" or "Hard" also selects HARD.
            case "easy":
                difficulty = PvPLearnerEntity.Difficulty.EASY;
                break;
            case "hard":
                difficulty = PvPLearnerEntity.Difficulty.HARD;
                break;
            case "master":
                difficulty = PvPLearnerEntity.Difficulty.MASTER;
                break;
            case "normal":
            default:
                difficulty = PvPLearnerEntity.Difficulty.NORMAL;
                break;
        }
        
        // 查找附近的PVP陪练生物
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        // If no dummy is in range, nothing changes, and returning 0 marks the command as failed.
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        // 设置难度
        for (PvPLearnerEntity dummy : dummies) {
            // Every dummy found gets the same level, with no per-dummy choice, so two dummies
            // standing near the player both change.
            dummy.setDifficulty(difficulty);
        }
        
        // The feedback is built through a supplier. The count is the list size, so three dummies
        // found prints 3.
        source.m_288197_(() -> Component.m_237113_(
            String.format("§a已将附近 %d 个PVP陪练的难度设置为: §e%s", dummies.size(), difficulty.name())
        ), false);
        return 1;
    }
    
    /**
     * 设置战斗风格
     */
    private static int setStyle(CommandContext<CommandSourceStack> ctx, String type, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        
        // 解析风格
        PvPLearnerEntity.CombatStyle style;
        // The label is chosen in the same switch as the style, so this feedback uses the text set
        // here and not the enum's displayName field, which showStats and listDummies read.
        String displayName;
        switch (type.toLowerCase()) {
            case "warrior":
                style = PvPLearnerEntity.CombatStyle.WARRIOR;
                displayName = "战士型";
                break;
            case "assassin":
                style = PvPLearnerEntity.CombatStyle.ASSASSIN;
                displayName = "刺客型";
                break;
            case "archer":
                style = PvPLearnerEntity.CombatStyle.ARCHER;
                displayName = "弓箭手型";
                break;
            case "tank":
                style = PvPLearnerEntity.CombatStyle.TANK;
                displayName = "坦克型";
                break;
            case "mage":
                style = PvPLearnerEntity.CombatStyle.MAGE;
                displayName = "法师型";
                break;
            // An unknown word, such as a typo, becomes WARRIOR with no error, and the feedback
            // shows the warrior label as if it had been requested.
            default:
                style = PvPLearnerEntity.CombatStyle.WARRIOR;
                displayName = "战士型";
                break;
        }
        
        // 查找附近的PVP陪练生物
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        // 设置风格
        for (PvPLearnerEntity dummy : dummies) {
            dummy.setCombatStyle(style);
        }
        
        source.m_288197_(() -> Component.m_237113_(
            String.format("§a已将附近 %d 个PVP陪练的风格设置为: §e%s", dummies.size(), displayName)
        ), false);
        return 1;
    }
    
    /**
     * 重置学习数据
     */
    private static int resetLearning(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        // Reset uses the same 10-block set as the setters. Unlike them, its success message gives
        // no count.
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        for (PvPLearnerEntity dummy : dummies) {
            dummy.resetLearning();
        }
        
        source.m_288197_(() -> Component.m_237113_("§a已重置附近PVP陪练的学习数据"), false);
        return 1;
    }
    
    /**
     * 显示统计信息
     */
    private static int showStats(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        // The stats, memory and rating target branches have no permission requirement, so any
        // sender may inspect the dummies near another player.
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        // The header is sent before the loop, so with n dummies the sender gets n + 1 lines.
        source.m_288197_(() -> Component.m_237113_("§6=== PVP陪练学习统计 ==="), false);
        
        for (int i = 0; i < dummies.size(); i++) {
            PvPLearnerEntity dummy = dummies.get(i);
            // The progress value is printed followed by a literal percent sign, so 75 shows as
            // 75%.
            int progress = dummy.getLearningProgress();
            String difficulty = dummy.getDifficulty().name();
            String style = dummy.getCombatStyle().displayName;
            // The dummy's numeric skin state is turned into a label by getStateName. A value
            // outside 1 to 4 shows as idle.
            String state = getStateName(dummy.getSkinState());
            
            // A lambda can capture only effectively final values, so the changing loop counter is
            // copied here. Numbering starts at 1, so the first dummy prints as #1 and the third as
            // #3.
            final int index = i + 1;
            source.m_288197_(() -> Component.m_237113_(
                String.format("§e#%d §7- 难度:§f%s §7| 风格:§b%s §7| 进度:§a%d%% §7| 状态:§e%s",
                    index, difficulty, style, progress, state)
            ), false);
        }
        
        return 1;
    }
    
    /**
     * 显示记忆数据
     */
    private static int showMemory(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        source.m_288197_(() -> Component.m_237113_("§6=== 玩家记忆数据 ==="), false);
        
        for (PvPLearnerEntity dummy : dummies) {
            // Each dummy is asked about the resolved player. Naming a target therefore shows what
            // the dummies near that target hold about that target, not about the sender.
            String memoryInfo = dummy.getPlayerMemoryInfo(player);
            source.m_288197_(() -> Component.m_237113_(memoryInfo), false);
        }
        
        return 1;
    }
    
    /**
     * 显示战斗评级
     */
    private static int showRating(CommandContext<CommandSourceStack> ctx, ServerPlayer target) {
        CommandSourceStack source = ctx.getSource();
        
        ServerPlayer player;
        try {
            player = target != null ? target : source.m_81375_();
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("§c无法获取玩家信息"));
            return 0;
        }
        List<PvPLearnerEntity> dummies = findNearbyDummies(player, 10.0);
        
        if (dummies.isEmpty()) {
            source.m_81352_(Component.m_237113_("§c附近没有找到PVP陪练生物！"));
            return 0;
        }
        
        for (PvPLearnerEntity dummy : dummies) {
            String rating = dummy.getBattleRating();
            // Splitting on the newline character sends each part of the rating as its own message.
            // A rating with no newline goes out as one line, and ratings from several dummies
            // follow each other with no separator.
            String[] lines = rating.split("\n");
            for (String line : lines) {
                source.m_288197_(() -> Component.m_237113_(line), false);
            }
        }
        
        return 1;
    }
    
    /**
     * 列出附近的陪练生物
     */
    private static int listDummies(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        
        // This handler needs no player. The box is built from the sender's position as both
        // corners and then widened by 50, so it works from any source that has a position.
        List<PvPLearnerEntity> allDummies = source.m_81372_().m_45976_(
            PvPLearnerEntity.class,
            new AABB(source.m_81371_(), source.m_81371_()).m_82400_(50.0)
        );
        
        // An empty result still returns 1, because finding nothing to list is not treated as a
        // failure. Only the 50-block area around the sender is searched, not the whole level.
        if (allDummies.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7当前世界没有激活的PVP陪练"), false);
            return 1;
        }
        
        source.m_288197_(() -> Component.m_237113_("§6=== 附近PVP陪练列表 ==="), false);
        
        for (PvPLearnerEntity dummy : allDummies) {
            Vec3 pos = dummy.m_20182_();
            String difficulty = dummy.getDifficulty().name();
            String style = dummy.getCombatStyle().displayName;
            int progress = dummy.getLearningProgress();
            
            // The coordinates are copied into final locals for the lambda and printed with one
            // decimal place, so 12.345 shows as 12.3.
            final double x = pos.f_82479_;
            final double y = pos.f_82480_;
            final double z = pos.f_82481_;
            source.m_288197_(() -> Component.m_237113_(
                String.format("§e[%s|%s] §7位于 (%.1f, %.1f, %.1f) §7- 进度: §a%d%%", 
                    difficulty, style, x, y, z, progress)
            ), false);
        }
        
        return 1;
    }
    
    /**
     * 显示帮助
     */
    private static int showHelp(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack source = ctx.getSource();
        
        // Each command is printed as a usage line followed by an indented description line. The
        // usage strings repeat the words accepted by the suggestion lists in register.
        source.m_288197_(() -> Component.m_237113_("§6=== PVP陪练命令帮助 ==="), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy difficulty <easy|normal|hard|master> [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 设置附近陪练的难度"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy style <warrior|assassin|archer|tank|mage> [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 设置战斗风格"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy reset [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 重置陪练的学习数据"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy stats [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 查看学习进度和风格"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy memory [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 查看玩家记忆数据"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy rating [玩家]"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 查看战斗评级"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy list"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 列出附近的陪练"), false);
        source.m_288197_(() -> Component.m_237113_("§e/pvpdummy help"), false);
        source.m_288197_(() -> Component.m_237113_("  §7- 显示此帮助"), false);
        // This line promises permission level 0, which matches the requirement that always passes;
        // only naming a target for difficulty, style or reset needs level 2.
        source.m_288197_(() -> Component.m_237113_("§7提示: 所有命令0级权限可用"), false);
        // Help has no failure case, so it always returns 1.
        return 1;
    }
    
    /**
     * 查找附近的PVP陪练
     */
    private static List<PvPLearnerEntity> findNearbyDummies(Player player, double range) {
        // Searches the player's own level with a box made from the player's box and range, and
        // keeps only the dummies that pass the predicate. Every caller passes 10.0. The list can
        // be empty, and each caller checks for that before acting.
        return player.m_9236_().m_6443_(
            PvPLearnerEntity.class,
            player.m_20191_().m_82400_(range),
            (PvPLearnerEntity dummy) -> dummy.m_6084_()
        );
    }
    
    /**
     * 获取状态名称
     */
    private static String getStateName(int state) {
        // States 1 to 4 have their own labels. Any other value, including 0 or a negative number,
        // falls through to the default idle label.
        switch (state) {
            case 1: return "学习中";
            case 2: return "反制中";
            case 3: return "镜像中";
            case 4: return "复活中";
            default: return "待机";
        }
    }
}
