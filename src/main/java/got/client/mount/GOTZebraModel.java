/*
 * Builds and animates a four-legged mount model for GOTZebraEntity. layer() defines the part tree
 * on a 128 by 64 texture, the constructor fetches the moving parts from the baked root by the same
 * names, and m_6973_ rewrites their rotations each frame from limb swing, age and look angles. The
 * base angles in m_6973_ repeat the rest poses from layer(), so changing one without the other
 * makes the head or tail snap when animation starts.
 */
package got.client.mount;

import got.mount.GOTZebraEntity;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public final class GOTZebraModel extends HierarchicalModel<GOTZebraEntity> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart neck;
    private final ModelPart tail;
    private final ModelPart leg1;
    private final ModelPart leg2;
    private final ModelPart leg3;
    private final ModelPart leg4;

    public GOTZebraModel(ModelPart root) {
        this.root = root;
        // Each string must match a name given to m_171599_ in layer(); "body" is built there but
        // never fetched, so it keeps its fixed pose.
        this.head = root.m_171324_("head");
        this.neck = root.m_171324_("neck");
        this.tail = root.m_171324_("tail");
        this.leg1 = root.m_171324_("leg1");
        this.leg2 = root.m_171324_("leg2");
        this.leg3 = root.m_171324_("leg3");
        this.leg4 = root.m_171324_("leg4");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(42, 15)
                        .m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 8.0F, 2.0F), PartPose.m_171423_(0.0F, 10.0F, 10.0F, 0.4461433F, 0.0F, 0.0F));

        // Neck and head share the pivot 0, 10, -8, so turning both swings them about one point at
        // the shoulders.
        root.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(22, 0)
                        .m_171481_(-2.0F, -11.0F, 0.0F, 4.0F, 11.0F, 4.0F), PartPose.m_171423_(0.0F, 10.0F, -8.0F, 0.4461433F, 0.0F, 0.0F));

        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-2.5F, -9.0F, -13.0F, 5.0F, 11.0F, 6.0F).m_171514_(10, 17)
                        .m_171481_(-5.0F, -16.0F, -5.0F, 2.0F, 3.0F, 1.0F).m_171514_(10, 17)
                        .m_171480_().m_171481_(3.0F, -16.0F, -5.0F, 2.0F, 3.0F, 1.0F), PartPose.m_171423_(0.0F, 10.0F, -8.0F, -0.669215F, 0.0F, 0.0F));

        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(14, 15)
                        .m_171481_(-4.5F, -10.0F, -7.0F, 9.0F, 18.0F, 10.0F), PartPose.m_171423_(0.0F, 11.0F, 2.0F, 1.5707964F, 0.0F, 0.0F));

        root.m_171599_("leg1", CubeListBuilder.m_171558_().m_171514_(0, 17)
                        .m_171481_(-3.0F, 0.0F, -2.0F, 3.0F, 12.0F, 4.0F), PartPose.m_171419_(-2.0F, 12.0F, 7.0F));

        root.m_171599_("leg2", CubeListBuilder.m_171558_().m_171514_(0, 17)
                        .m_171480_().m_171481_(-1.0F, 0.0F, -2.0F, 3.0F, 12.0F, 4.0F), PartPose.m_171419_(3.0F, 12.0F, 7.0F));

        root.m_171599_("leg3", CubeListBuilder.m_171558_().m_171514_(0, 17)
                        .m_171481_(-2.0F, 0.0F, -3.0F, 3.0F, 12.0F, 4.0F), PartPose.m_171419_(-3.0F, 12.0F, -5.0F));

        root.m_171599_("leg4", CubeListBuilder.m_171558_().m_171514_(0, 17)
                        .m_171480_().m_171481_(-1.0F, 0.0F, -3.0F, 3.0F, 12.0F, 4.0F), PartPose.m_171419_(3.0F, 12.0F, -5.0F));

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    @Override
    public void m_6973_(GOTZebraEntity entity, float swing, float amount, float age, float yaw, float pitch) {
        // Cosine of the swing gives the stride angle in radians, scaled by amount; at swing 0 and
        // amount 0.5 it is 1 × 1.4 × 0.5 = 0.7.
        float walk = Mth.m_14089_(swing * 0.6662F) * 1.4F * amount;
        // leg1 (rear, x -2) and leg4 (front, x 3) are diagonal partners, so they swing together
        // against leg2 and leg3.
        this.leg1.f_104203_ = walk;
        this.leg4.f_104203_ = walk;
        this.leg2.f_104203_ = -walk;
        this.leg3.f_104203_ = -walk;
        // Look angles arrive in degrees; a yaw of 90 becomes about 1.571 radians for the head and
        // 0.45 of that, about 0.707, for the neck.
        float headYaw = yaw * ((float)Math.PI / 180F);
        float headPitch = pitch * ((float)Math.PI / 180F);
        this.head.f_104204_ = headYaw;
        this.head.f_104203_ = -0.669215F + headPitch * 0.5F;
        this.neck.f_104204_ = headYaw * 0.45F;
        // The tail sways ±0.08 rad around its rest angle; cos(age × 0.1) repeats every 2π / 0.1,
        // about 63 ticks.
        this.tail.f_104203_ = 0.4461433F + Mth.m_14089_(age * 0.1F) * 0.08F;
    }
}
