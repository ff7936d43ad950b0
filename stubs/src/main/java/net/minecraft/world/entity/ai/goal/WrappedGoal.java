// Stand-in for Minecraft 1.20.1 (host): a goal with its priority and running state.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal m_26015_() {
        return goal;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Neither start nor stop checks the running state, unlike Minecraft.
     */
    public void start() {
        running = true;
        goal.m_8056_();
    }

    public void stop() {
        running = false;
        goal.m_8041_();
    }
}
