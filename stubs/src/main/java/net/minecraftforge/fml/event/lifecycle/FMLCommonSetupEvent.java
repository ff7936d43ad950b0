// Stand-in for Minecraft Forge (host): common setup (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
