// Stand-in for Minecraft 1.20.1's MobCategory: only the members the got mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    AMBIENT,
    MISC
}
