// Stand-in for Minecraft 1.20.1's BossHealthOverlay: the boss bars at the top of the screen; the stand-in shows none.
package net.minecraft.client.gui.components;

public class BossHealthOverlay {
}
