// Stand-in for Minecraft 1.20.1's ModelManager: the baked models; the stand-in keeps none.
package net.minecraft.client.resources.model;

public class ModelManager {
}
