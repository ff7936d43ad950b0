/*
 * Listens for Forge's command registration event, hands the event's dispatcher to ManaCommands so
 * the mana commands join that dispatcher, and logs once that call returns.
 */
package com.example.chaoswitchsorigingrimoire.mana.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 魔力系统命令注册器
 * 监听命令注册事件并注册魔力系统命令
 */
@Mod.EventBusSubscriber
public class ManaCommandRegister {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("ManaCommandRegister");
    
    /**
     * 注册命令事件处理器
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The commands go onto the dispatcher the event supplies, so registration has to happen
        // inside this handler.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // 注册魔力系统命令
        ManaCommands.registerCommands(dispatcher);
        
        LOGGER.info("魔力系统命令注册完成");
    }
}
