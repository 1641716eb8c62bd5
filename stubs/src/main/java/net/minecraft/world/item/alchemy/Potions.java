// Stand-in for Minecraft 1.20.1's Potions: the potions the mod tells apart.
package net.minecraft.world.item.alchemy;

public final class Potions {
    public static final Potion f_43598_ = new Potion("empty");
    public static final Potion f_43599_ = new Potion("water");

    private Potions() {
    }
}
