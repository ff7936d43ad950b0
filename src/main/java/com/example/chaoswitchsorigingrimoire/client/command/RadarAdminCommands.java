/*
 * Builds a client-side Brigadier command tree under the root literal radar and registers it on the
 * dispatcher passed in. The subcommands fall into three groups. track edits the set held by
 * BlockLocator. on, off, toggle and mode change RadarOverlay's static state. config, behind a
 * requirement predicate, writes runtime values into RadarConfig and reads them back for show.
 * Every executes callback answers by passing m_288197_ a supplier of a Component built from a
 * §-formatted string, then returns 1, even in branches that reject the input, so the returned
 * count never separates success from failure. The class holds no state of its own; it only parses
 * arguments and forwards them to those three classes.
 */
package com.example.chaoswitchsorigingrimoire.client.command;

import com.example.chaoswitchsorigingrimoire.client.block.BlockLocator;
import com.example.chaoswitchsorigingrimoire.client.gui.RadarOverlay;
import com.example.chaoswitchsorigingrimoire.config.RadarConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class RadarAdminCommands {
    
    /**
     * Brigadier merges a child into an existing node of the same name when adding it, so calling
     * this again on the same dispatcher folds into the existing radar node rather than adding a
     * second one.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("radar")
                // track <blockId> - 添加追踪方块
                .then(Commands.m_82127_("track")
                    .then(Commands.m_82129_("blockId", StringArgumentType.string())
                        .executes(ctx -> {
                            // StringArgumentType.string() takes either a bare word of letters,
                            // digits and _ - . + or a quoted string, so an ID containing a colon,
                            // such as a namespaced one, has to be typed in double quotes to reach
                            // this line.
                            String blockId = StringArgumentType.getString(ctx, "blockId");
                            // Only the boolean from addTrackedBlock chooses the reply: true gives
                            // the added message and false gives the invalid-ID message; nothing
                            // here catches an exception from the call.
                            if (BlockLocator.addTrackedBlock(blockId)) {
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a已添加追踪: " + blockId), 
                                    false
                                );
                            } else {
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§c无效的方块ID: " + blockId), 
                                    false
                                );
                            }
                            // Returns 1 in both branches, so Brigadier counts a rejected ID as one
                            // successful run.
                            return 1;
                        })
                    )
                    // add <blockId> - 别名
                    .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("blockId", StringArgumentType.string())
                            .executes(ctx -> {
                                // This literal is chained on the track node, not on the blockId
                                // argument, so the alias is typed as /radar track add <blockId>.
                                // It repeats the steps of the branch above line for line, so a
                                // change to one must be copied to the other.
                                String blockId = StringArgumentType.getString(ctx, "blockId");
                                if (BlockLocator.addTrackedBlock(blockId)) {
                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("§a已添加追踪: " + blockId), 
                                        false
                                    );
                                } else {
                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("§c无效的方块ID: " + blockId), 
                                        false
                                    );
                                }
                                return 1;
                            })
                        )
                    )
                    // remove <blockId> - 移除追踪方块
                    .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("blockId", StringArgumentType.string())
                            .executes(ctx -> {
                                // remove, clear and list are also children of track. Brigadier
                                // picks a literal child that matches the next word ahead of the
                                // sibling string argument, so these words after track select the
                                // subcommands instead of being tracked as IDs. Quoting one of
                                // them, as in "list", sends it to the tracking branch instead.
                                String blockId = StringArgumentType.getString(ctx, "blockId");
                                // A false result from removeTrackedBlock always yields the
                                // not-found reply; no other outcome is told apart.
                                if (BlockLocator.removeTrackedBlock(blockId)) {
                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("§a已移除追踪: " + blockId), 
                                        false
                                    );
                                } else {
                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("§c未找到: " + blockId), 
                                        false
                                    );
                                }
                                return 1;
                            })
                        )
                    )
                    // clear - 清空所有追踪
                    .then(Commands.m_82127_("clear")
                        .executes(ctx -> {
                            // Clears and reports success without checking the set first, so
                            // running it with nothing tracked gives the same reply.
                            BlockLocator.clearTrackedBlocks();
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("§a已清空所有追踪方块"), 
                                false
                            );
                            return 1;
                        })
                    )
                    // list - 列出所有追踪
                    .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            // The printed order is whatever iteration order the returned set has.
                            Set<String> blocks = BlockLocator.getTrackedBlocks();
                            // An empty set gets a single notice line instead of a header with
                            // nothing under it.
                            if (blocks.isEmpty()) {
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§7当前没有追踪任何方块"), 
                                    false
                                );
                            } else {
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§6追踪方块列表:"), 
                                    false
                                );
                                // One message per entry, plus the header, so n tracked IDs produce
                                // n + 1 messages; for example, three IDs give four lines. The
                                // enhanced-for variable is effectively final, so each supplier
                                // captures its own ID.
                                for (String block : blocks) {
                                    ctx.getSource().m_288197_(
                                        () -> Component.m_237113_("  §7- §f" + block), 
                                        false
                                    );
                                }
                            }
                            return 1;
                        })
                    )
                )
                // on - 开启雷达
                .then(Commands.m_82127_("on")
                    .executes(ctx -> {
                        // Sets the flag outright, so repeating on leaves it enabled and prints the
                        // same reply each time.
                        RadarOverlay.setEnabled(true);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§a雷达已开启"), 
                            false
                        );
                        return 1;
                    })
                )
                // off - 关闭雷达
                .then(Commands.m_82127_("off")
                    .executes(ctx -> {
                        RadarOverlay.setEnabled(false);
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§c雷达已关闭"), 
                            false
                        );
                        return 1;
                    })
                )
                // toggle - 切换雷达
                .then(Commands.m_82127_("toggle")
                    .executes(ctx -> {
                        // The reply reads isEnabled after toggle, so it reports the new state;
                        // starting from enabled, one toggle prints the disabled message.
                        RadarOverlay.toggle();
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_(RadarOverlay.isEnabled() ? "§a雷达已开启" : "§c雷达已关闭"), 
                            false
                        );
                        return 1;
                    })
                )
                // mode <ai|block> - 切换模式
                .then(Commands.m_82127_("mode")
                    .then(Commands.m_82129_("mode", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // These suggestions only feed tab completion. word() still accepts any
                            // single unquoted word, which is why the body below has to validate
                            // the value.
                            builder.suggest("ai");
                            builder.suggest("block");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> {
                            String mode = StringArgumentType.getString(ctx, "mode");
                            // The comparison ignores case, so AI, Ai and ai all select MODE_AI.
                            // Any other word falls through to the error reply and leaves the mode
                            // as it was.
                            if (mode.equalsIgnoreCase("ai")) {
                                RadarOverlay.setMode(RadarOverlay.MODE_AI);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a已切换到: AI行为分析模式"), 
                                    false
                                );
                            } else if (mode.equalsIgnoreCase("block")) {
                                RadarOverlay.setMode(RadarOverlay.MODE_BLOCK);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a已切换到: 方块定位模式"), 
                                    false
                                );
                            } else {
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§c无效模式，可选: ai, block"), 
                                    false
                                );
                            }
                            return 1;
                        })
                    )
                )
                // ========== 配置命令（仅OP）==========
                // config alpha <0.0-1.0> - 设置UI透明度
                .then(Commands.m_82127_("config")
                    .requires(source -> source.m_6761_(2))  // 仅OP可用
                    .then(Commands.m_82127_("alpha")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0, 1.0))
                            .executes(ctx -> {
                                // The requires predicate on the config literal hides that node and
                                // every child from a source that fails m_6761_(2), so none of
                                // these branches run for it. doubleArg(0.0, 1.0) rejects
                                // out-of-range input at parse time, so 1.5 never reaches this
                                // line. The double is narrowed to float before storing.
                                float alpha = (float) DoubleArgumentType.getDouble(ctx, "value");
                                RadarConfig.setRuntimeUiAlpha(alpha);
                                // %.2f rounds half up for display only, so 0.125 is shown as 0.13
                                // while the full float is stored. String.format uses the default
                                // locale, so the decimal separator may print as a comma.
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§aUI透明度已设置为: " + String.format("%.2f", alpha)), 
                                    false
                                );
                                return 1;
                            })
                        )
                    )
                    // config fontsize <0.5-2.0> - 设置字体大小
                    .then(Commands.m_82127_("fontsize")
                        .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.5, 2.0))
                            .executes(ctx -> {
                                // doubleArg enforces 0.5 to 2.0 before this runs. The reply rounds
                                // to one decimal, so 1.25 shows as 1.3 while 1.25 is what gets
                                // stored.
                                float size = (float) DoubleArgumentType.getDouble(ctx, "value");
                                RadarConfig.setRuntimeFontSize(size);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a字体大小已设置为: " + String.format("%.1f", size)), 
                                    false
                                );
                                return 1;
                            })
                        )
                    )
                    // config scandistance <1-16> - 设置扫描距离
                    .then(Commands.m_82127_("scandistance")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(1, 16))
                            .executes(ctx -> {
                                // integer(1, 16) rejects 0 or 17 at parse time, so
                                // setRuntimeScanDistance only ever receives 1 through 16.
                                int distance = IntegerArgumentType.getInteger(ctx, "value");
                                RadarConfig.setRuntimeScanDistance(distance);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a扫描距离已设置为: " + distance + " 区块"), 
                                    false
                                );
                                return 1;
                            })
                        )
                    )
                    // config maxentities <5-100> - 设置最大实体显示数
                    .then(Commands.m_82127_("maxentities")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(5, 100))
                            .executes(ctx -> {
                                // The bounds of 5 to 100 come only from the argument type; no
                                // further check runs before setRuntimeMaxEntities.
                                int max = IntegerArgumentType.getInteger(ctx, "value");
                                RadarConfig.setRuntimeMaxEntities(max);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a最大实体显示数已设置为: " + max), 
                                    false
                                );
                                return 1;
                            })
                        )
                    )
                    // config scaninterval <10-200> - 设置方块扫描间隔（tick）
                    .then(Commands.m_82127_("scaninterval")
                        .then(Commands.m_82129_("value", IntegerArgumentType.integer(10, 200))
                            .executes(ctx -> {
                                // At the standard 20 ticks per second, the accepted range of 10 to
                                // 200 ticks spans half a second to ten seconds.
                                int interval = IntegerArgumentType.getInteger(ctx, "value");
                                RadarConfig.setRuntimeBlockScanInterval(interval);
                                ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§a方块扫描间隔已设置为: " + interval + " tick"), 
                                    false
                                );
                                return 1;
                            })
                        )
                    )
                    // config reset - 重置为配置文件值
                    .then(Commands.m_82127_("reset")
                        .executes(ctx -> {
                            // The runtime values are reset first and the overlay reloads second,
                            // so anything the reload reads from RadarConfig already holds the
                            // reset state.
                            RadarConfig.resetToConfig();
                            RadarOverlay.reloadConfig();
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("§a雷达配置已重置为配置文件值"), 
                                false
                            );
                            return 1;
                        })
                    )
                    // config show - 显示当前配置
                    .then(Commands.m_82127_("show")
                        .executes(ctx -> {
                            // Sends eight separate messages, a header and seven value lines, each
                            // taken from the runtime getters. show therefore reflects values
                            // changed by the commands above or restored by reset.
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("§6=== 当前雷达配置 ==="), 
                                false
                            );
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  开启状态: " + (RadarOverlay.isEnabled() ? "§a开启" : "§c关闭")), 
                                false
                            );
                            // getCurrentMode is concatenated as it is, so this line shows that
                            // value's string form, which need not match the words the mode
                            // subcommand accepts.
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  当前模式: " + RadarOverlay.getCurrentMode()), 
                                false
                            );
                            // Uses the same %.2f formatting as the alpha reply, so both round a
                            // stored value the same way.
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  UI透明度: " + String.format("%.2f", RadarConfig.getRuntimeUiAlpha())), 
                                false
                            );
                            // Uses the same %.1f formatting as the fontsize reply.
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  字体大小: " + String.format("%.1f", RadarConfig.getRuntimeFontSize())), 
                                false
                            );
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  扫描距离: " + RadarConfig.getRuntimeScanDistance() + " 区块"), 
                                false
                            );
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  最大实体数: " + RadarConfig.getRuntimeMaxEntities()), 
                                false
                            );
                            ctx.getSource().m_288197_(
                                () -> Component.m_237113_("  扫描间隔: " + RadarConfig.getRuntimeBlockScanInterval() + " tick"), 
                                false
                            );
                            return 1;
                        })
                    )
                )
                // help - 显示帮助
                .then(Commands.m_82127_("help")
                    .executes(ctx -> {
                        // The help output is static text, not generated from the tree: a header,
                        // twelve usage lines and a closing note. Adding or moving a subcommand
                        // needs a matching edit here; track list and track clear are listed under
                        // track, as they sit in the tree.
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§6=== 雷达命令帮助 ==="), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar on/off/toggle §7- 开关雷达"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar mode <ai|block> §7- 切换模式"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar track <方块ID> §7- 追踪方块"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar track list §7- 列出追踪方块"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar track clear §7- 清空追踪列表"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config alpha <0.0-1.0> §7- 设置透明度"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config fontsize <0.5-2.0> §7- 设置字体大小"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config scandistance <1-16> §7- 设置扫描距离"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config maxentities <5-100> §7- 设置最大实体数"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config scaninterval <10-200> §7- 设置扫描间隔(tick)"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config reset §7- 重置配置"), 
                            false
                        );
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§e/radar config show §7- 显示当前配置"), 
                            false
                        );
                        // The note refers to the requires predicate on config; help itself carries
                        // no requirement, so any source can run it.
                        ctx.getSource().m_288197_(
                            () -> Component.m_237113_("§7提示: config命令需要OP权限"), 
                            false
                        );
                        // Always 1, the same as every other branch.
                        return 1;
                    })
                )
        );
    }
}
