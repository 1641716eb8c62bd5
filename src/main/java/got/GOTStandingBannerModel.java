/*
 * Holds the frame and cloth children of a baked model part so a renderer can draw each one
 * separately, for example into different vertex consumers.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public final class GOTStandingBannerModel {
    private final ModelPart frame;
    private final ModelPart cloth;

    public GOTStandingBannerModel(ModelPart root) {
        // Throws if the root has no child by either name.
        this.frame = root.m_171324_("frame");
        this.cloth = root.m_171324_("cloth");
    }

    public void renderWorldFrame(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        frame.m_104301_(pose, consumer, light, overlay);
    }

    public void renderCloth(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        cloth.m_104301_(pose, consumer, light, overlay);
    }
}
