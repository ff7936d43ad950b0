/*
 * Passes the dispatcher from Forge's RegisterClientCommandsEvent to RadarAdminCommands.register,
 * which builds the whole radar command tree.
 */
package com.example.chaoswitchsorigingrimoire.client.command;

import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RadarCommands {
    
    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        RadarAdminCommands.register(event.getDispatcher());
    }
}
