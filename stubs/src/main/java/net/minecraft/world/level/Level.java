// Stand-in for Minecraft 1.20.1's Level: side, game time and a seeded random.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;

public abstract class Level {
    private final boolean clientSide;
    protected long gameTime;
    public final RandomSource f_46441_;

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46467_() {
        return gameTime;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }
}
