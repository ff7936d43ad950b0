// Stand-in for Minecraft Forge (host): client setup (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
