// Stand-in for Minecraft 1.20.1's ServerLevelAccessor: only the members the got mod calls.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public interface ServerLevelAccessor extends LevelAccessor {
    RandomSource m_213780_();
}
