// Stand-in for Minecraft 1.20.1's DifficultyInstance: only the members the got mod calls.
package net.minecraft.world;

public class DifficultyInstance {
}
