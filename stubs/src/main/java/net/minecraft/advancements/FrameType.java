// Stand-in for Minecraft 1.20.1 (host): advancement frame, with its chat announcement wording.
package net.minecraft.advancements;

public enum FrameType {
    TASK("has made the advancement"),
    CHALLENGE("has completed the challenge"),
    GOAL("has reached the goal");

    private final String announcement;

    FrameType(String announcement) { this.announcement = announcement; }

    public String announcement() { return announcement; }
}
