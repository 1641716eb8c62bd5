// Stand-in for Minecraft 1.20.1's HumanoidArm: only the members the got mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT,
    RIGHT
}
