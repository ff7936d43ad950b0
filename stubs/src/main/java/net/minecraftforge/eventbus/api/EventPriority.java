// Stand-in for Minecraft Forge (host): listener priorities, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
