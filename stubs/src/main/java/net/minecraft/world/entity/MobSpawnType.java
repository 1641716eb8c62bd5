// Stand-in for Minecraft 1.20.1's MobSpawnType: only the members the got mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION,
    EVENT
}
