// Stand-in for Minecraft 1.20.1's GoalSelector: keeps its goals and runs them each tick. A goal starts when it can be
// used and no running goal of a lower priority number holds one of its flags (those of a higher number give way), stops
// when it cannot go on or is displaced, and running goals tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();
    private final List<Goal> running = new ArrayList<>();
    private final Map<Goal.Flag, Goal> locks = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(goal);
        priorities.add(priority);
    }

    public List<Goal> goals() {
        return goals;
    }

    public void tick() {
        for (Goal goal : List.copyOf(running)) {
            if (!goal.m_8045_()) {
                stop(goal);
            }
        }
        for (int i = 0; i < goals.size(); i++) {
            Goal goal = goals.get(i);
            if (running.contains(goal) || !free(goal, priorities.get(i)) || !goal.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : goal.flags()) {
                Goal holder = locks.get(flag);
                if (holder != null) {
                    stop(holder);
                }
                locks.put(flag, goal);
            }
            running.add(goal);
            goal.m_8056_();
        }
        for (Goal goal : List.copyOf(running)) {
            if (running.contains(goal)) {
                goal.m_8037_();
            }
        }
    }

    private boolean free(Goal goal, int priority) {
        for (Goal.Flag flag : goal.flags()) {
            Goal holder = locks.get(flag);
            if (holder != null && priorities.get(goals.indexOf(holder)) <= priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Goal goal) {
        running.remove(goal);
        locks.values().removeIf(goal::equals);
        goal.m_8041_();
    }
}
