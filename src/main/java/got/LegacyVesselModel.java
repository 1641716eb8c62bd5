/*
 * Builds single-part vessel meshes and draws them. Each static factory lists boxes in model pixels
 * on a 32 by 32 texture and wraps them as a child named vessel at the origin; the constructor
 * looks that child up in the baked root.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public final class LegacyVesselModel {
    private final ModelPart vessel;

    public LegacyVesselModel(ModelPart root) {
        this.vessel = root.m_171324_("vessel");
    }

    public void render(PoseStack pose, VertexConsumer vertexConsumer, int light, int overlay) {
        this.vessel.m_104301_(pose, vertexConsumer, light, overlay);
    }

    public static LayerDefinition mugLayer() {
        // The body is 5 wide and 7 tall, spanning y 0 to -7. A 2 by 4 handle starts at x 2.5,
        // flush with the body's side, and is textured from u 20.
        return layer(CubeListBuilder.m_171558_().m_171481_(-2.5F, -7.0F, -2.5F, 5.0F, 7.0F, 5.0F)
            .m_171514_(20, 0).m_171481_(2.5F, -6.0F, -0.5F, 2.0F, 4.0F, 1.0F));
    }

    public static LayerDefinition gobletLayer() {
        // Three stacked boxes make a cup from y -8 to -5, a stem from -5 to -1 and a foot from -1
        // to 0, each with its own texture offset.
        return layer(CubeListBuilder.m_171558_().m_171481_(-2.0F, -8.0F, -2.0F, 4.0F, 3.0F, 4.0F)
            .m_171514_(0, 8).m_171481_(-0.5F, -5.0F, -0.5F, 1.0F, 4.0F, 1.0F)
            .m_171514_(0, 14).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 1.0F, 3.0F));
    }

    public static LayerDefinition hornLayer() {
        return layer(CubeListBuilder.m_171558_().m_171481_(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F));
    }

    public static LayerDefinition wineGlassLayer() {
        return layer(CubeListBuilder.m_171558_().m_171481_(-1.5F, -9.0F, -1.5F, 3.0F, 3.0F, 3.0F)
            .m_171514_(0, 8).m_171481_(-0.5F, -6.0F, -0.5F, 1.0F, 5.0F, 1.0F)
            .m_171514_(0, 14).m_171481_(-1.5F, -1.0F, -1.5F, 3.0F, 1.0F, 3.0F));
    }

    public static LayerDefinition skullCupLayer() {
        return layer(CubeListBuilder.m_171558_().m_171481_(-2.5F, -7.0F, -2.5F, 5.0F, 7.0F, 5.0F));
    }

    private static LayerDefinition layer(CubeListBuilder cubes) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("vessel", cubes, PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }
}
