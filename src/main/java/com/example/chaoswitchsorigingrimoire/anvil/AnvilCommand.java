/*
 * Registers the Brigadier command "chaoswitchsorigingrimoire achievement" with two subcommands,
 * "trigger" and "reset". They pass the executing ServerPlayer to ModAdvancements.forceTrigger or
 * ModAdvancements.reset, send a feedback message and return 1. If the source entity is not a
 * ServerPlayer, they send an error message and return 0 instead.
 */
package com.example.chaoswitchsorigingrimoire.anvil;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class AnvilCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("chaoswitchsorigingrimoire")
            .then(Commands.m_82127_("achievement")
                .then(Commands.m_82127_("trigger")
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        Entity sender = source.m_81373_();
                        // instanceof is false for null as well as for any entity that is not a
                        // ServerPlayer, so both cases reach the error branch.
                        if (sender instanceof ServerPlayer player) {
                            // Uses forceTrigger rather than trigger, so the progress check is
                            // skipped and the call runs even when the progress is already done.
                            ModAdvancements.forceTrigger(player);
                            source.m_288197_(() -> Component.m_237113_("§a已触发成就「数值！」"), false);
                            return 1;
                        }
                        source.m_81352_(Component.m_237113_("§c该命令只能由玩家执行"));
                        return 0;
                    })
                )
                .then(Commands.m_82127_("reset")
                    .executes(context -> {
                        CommandSourceStack source = context.getSource();
                        Entity sender = source.m_81373_();
                        if (sender instanceof ServerPlayer player) {
                            ModAdvancements.reset(player);
                            source.m_288197_(() -> Component.m_237113_("§e已重置成就「数值！」状态，可再次触发"), false);
                            return 1;
                        }
                        source.m_81352_(Component.m_237113_("§c该命令只能由玩家执行"));
                        return 0;
                    })
                )
            )
        );
    }
}
