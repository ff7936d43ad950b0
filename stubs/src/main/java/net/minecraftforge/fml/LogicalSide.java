// Stand-in for Minecraft Forge (host): logical side.
package net.minecraftforge.fml;

public enum LogicalSide { CLIENT, SERVER }
