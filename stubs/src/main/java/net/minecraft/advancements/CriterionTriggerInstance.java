// Stand-in for Minecraft 1.20.1 (host): the condition behind an advancement criterion.
package net.minecraft.advancements;

public interface CriterionTriggerInstance { }
