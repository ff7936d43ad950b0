// Stand-in for Minecraft 1.20.1 (host): runs goals by priority; a goal starts when no running goal
// of equal or better priority holds one of its flags, pre-empting worse ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    public Stream<WrappedGoal> m_25386_() {
        return goals.stream().filter(WrappedGoal::isRunning);
    }

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.isRunning() && !w.m_26015_().m_8045_()) w.stop();
        }
        for (WrappedGoal w : goals) {
            if (w.isRunning()) continue;
            List<WrappedGoal> holders = m_25386_()
                    .filter(o -> !Collections.disjoint(o.m_26015_().m_7684_(), w.m_26015_().m_7684_())).toList();
            if (holders.stream().allMatch(o -> o.getPriority() > w.getPriority()) && w.m_26015_().m_8036_()) {
                holders.forEach(WrappedGoal::stop);
                w.start();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.isRunning()) w.m_26015_().m_8037_();
        }
    }
}
