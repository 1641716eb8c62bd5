// Stand-in for Minecraft 1.20.1's DamageType: only the members the got mod calls (none: the kind its tags are of).
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {
    }
}
