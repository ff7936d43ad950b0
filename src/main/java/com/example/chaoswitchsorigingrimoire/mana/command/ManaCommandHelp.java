/*
 * Builds the mana system's help text as an ordered list of chat components, one per line, covering
 * admin, shortcut and player commands plus examples, and sends that list to a single player line
 * by line.
 */
package com.example.chaoswitchsorigingrimoire.mana.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * 魔力命令帮助系统
 * 提供命令使用帮助和示例
 */
public class ManaCommandHelp {
    
    /**
     * 获取完整的命令帮助信息
     */
    public static List<Component> getCommandHelp() {
        // A new list is built on every call, so a caller can change the result without affecting
        // later calls.
        List<Component> helpLines = new ArrayList<>();
        
        // The § formatting codes colour each part, so the command syntax and its description show
        // in different colours.
        helpLines.add(Component.m_237113_("§6========== §d魔力系统命令帮助 §6=========="));
        helpLines.add(Component.m_237113_("§e管理员命令 (需要OP权限):"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana set <玩家> current <数值> §f- 设置当前魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana set <玩家> max <数值> §f- 设置最大魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana add <玩家> current <数值> §f- 增减当前魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana add <玩家> max <数值> §f- 增减最大魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana query <玩家> §f- 查询详细魔力信息"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana fill <玩家> §f- 填满魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana empty <玩家> §f- 清空魔力"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana reset <玩家> §f- 重置魔力系统"));
        helpLines.add(Component.m_237113_("  §a/chaoswitch_mana debug §f- 切换调试模式"));
        // An empty component becomes a blank line that separates the sections.
        helpLines.add(Component.m_237113_(""));
        helpLines.add(Component.m_237113_("§e快捷命令:"));
        helpLines.add(Component.m_237113_("  §a/magic_power <玩家> get §f- 查询玩家魔力"));
        helpLines.add(Component.m_237113_("  §a/magic_power <玩家> set <数值> §f- 设置玩家魔力"));
        helpLines.add(Component.m_237113_("  §a/magic_power <玩家> add <数值> §f- 增减玩家魔力"));
        helpLines.add(Component.m_237113_(""));
        helpLines.add(Component.m_237113_("§e玩家命令:"));
        helpLines.add(Component.m_237113_("  §a/check_mana §f- 查看自己的魔力状态"));
        helpLines.add(Component.m_237113_(""));
        helpLines.add(Component.m_237113_("§e示例:"));
        // The examples show target selectors such as @p and @a, as well as a plain player name, in
        // the player argument.
        helpLines.add(Component.m_237113_("  §b/chaoswitch_mana set @p current 500 §f- 将自己的魔力设为500"));
        helpLines.add(Component.m_237113_("  §b/chaoswitch_mana add @a max 100 §f- 给所有人加100魔力上限"));
        helpLines.add(Component.m_237113_("  §b/magic_power Steve set 1000 §f- 设置Steve的魔力为1000"));
        helpLines.add(Component.m_237113_("§6======================================"));
        
        return helpLines;
    }
    
    /**
     * 发送帮助信息给玩家
     */
    public static void sendHelpToPlayer(ServerPlayer player) {
        // The help text is rebuilt on every send rather than cached.
        List<Component> helpLines = getCommandHelp();
        for (Component line : helpLines) {
            // Each component is passed to the player on its own, in list order, so every entry
            // arrives as a separate line.
            player.m_213846_(line);
        }
    }
}
