// Stand-in for Minecraft 1.20.1's Goal: only the members the got mod calls, and the flags its selector reads.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /**
     * Abstract in the real Goal; here an unoverridden goal never starts.
     */
    public boolean m_8036_() {
        return false;
    }

    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = EnumSet.copyOf(flags);
    }

    public EnumSet<Flag> flags() {
        return flags;
    }

    // A living target that is not a creative or spectating player.
    protected static boolean attackable(LivingEntity target) {
        return target != null && target.m_6084_() && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    public enum Flag {
        MOVE,
        LOOK,
        TARGET
    }
}
