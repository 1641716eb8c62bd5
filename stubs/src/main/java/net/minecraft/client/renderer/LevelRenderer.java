// Stand-in for Minecraft 1.20.1's LevelRenderer: only the members the got mod calls; the stand-in draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
    }
}
