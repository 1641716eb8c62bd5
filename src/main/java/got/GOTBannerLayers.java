/*
 * Defines the model layers of the two banner shapes on 64 by 64 textures. The standing layer has a
 * pole, a crossbar and the cloth; the wall layer reuses the same crossbar and cloth boxes with no
 * pole.
 */
package got;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

public final class GOTBannerLayers {
    public static final ModelLayerLocation STANDING = new ModelLayerLocation(new ResourceLocation("got", "standing_banner"), "main");
    public static final ModelLayerLocation WALL = new ModelLayerLocation(new ResourceLocation("got", "wall_banner"), "main");

    private GOTBannerLayers() {
    }

    /** A pole with a crossbar ("frame") and the cloth hanging from the bar ("cloth"). */
    public static LayerDefinition standing() {
        MeshDefinition mesh = new MeshDefinition();
        // Pole 2 wide and 42 tall from y −30 to 12, with the 20-wide crossbar at y −32 to −30 on
        // top.
        mesh.m_171576_().m_171599_("frame", CubeListBuilder.m_171558_().m_171514_(44, 0).m_171481_(-1.0F, -30.0F, -1.0F, 2.0F, 42.0F, 2.0F)
            .m_171514_(0, 42).m_171481_(-10.0F, -32.0F, -1.0F, 20.0F, 2.0F, 2.0F), PartPose.f_171404_);
        // Cloth 20 by 40 by 1 from y −30 to 10, at z −2 to −1, just in front of the pole.
        mesh.m_171576_().m_171599_("cloth", CubeListBuilder.m_171558_().m_171481_(-10.0F, -30.0F, -2.0F, 20.0F, 40.0F, 1.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** A bar out from the wall ("post") and the cloth hanging from it ("banner"). */
    public static LayerDefinition wall() {
        MeshDefinition mesh = new MeshDefinition();
        // The same box as the standing crossbar, here used as the bar holding the cloth.
        mesh.m_171576_().m_171599_("post", CubeListBuilder.m_171558_().m_171514_(0, 42).m_171481_(-10.0F, -32.0F, -1.0F, 20.0F, 2.0F, 2.0F), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("banner", CubeListBuilder.m_171558_().m_171481_(-10.0F, -30.0F, -2.0F, 20.0F, 40.0F, 1.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
