// Stand-in for Minecraft 1.20.1's GoalSelector: only the members the got mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(goal);
    }

    public List<Goal> goals() {
        return goals;
    }
}
