/*
 * Registers a "hotload" command that reruns HotReloadManager.reload while the game is running and
 * reports success or the error message to the source that ran it.
 */
package com.example.chaoswitchsorigingrimoire.hotload;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class HotloadCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("hotload")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> {
                // DistExecutor runs the reload only on the client distribution. On a dedicated
                // server nothing happens and no message is sent, yet 1 is still returned.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    try {
                        HotReloadManager.reload();
                        ctx.getSource().m_288197_(() -> 
                            Component.m_237113_("§a[Hotload] Native library reloaded successfully!"), false);
                    } catch (Exception | LinkageError e) {
                        // A failure reaches the source as an error carrying the exception message,
                        // and the stack trace is printed as well; the command result stays 1.
                        ctx.getSource().m_81352_(
                            Component.m_237113_("§c[Hotload] Failed: " + e.getMessage()));
                        e.printStackTrace();
                    }
                });
                return 1;
            }));
    }
}
