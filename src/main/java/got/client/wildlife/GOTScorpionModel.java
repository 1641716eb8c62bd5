/*
 * Builds the scorpion mesh as one body part carrying a tail, four legs per side and two claws, on
 * a 64 by 32 texture, and drives one field of that body each frame. The constructor keeps the root
 * and the part fetched under the name body, so that name must stay the same as the one used in
 * layer().
 */
package got.client.wildlife;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class GOTScorpionModel<T extends LivingEntity> extends HierarchicalModel<T> {

    private final ModelPart root;
    private final ModelPart body;

    public GOTScorpionModel(ModelPart modelRoot) {
        root = modelRoot;
        body = modelRoot.m_171324_("body");
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition body = root.m_171599_(
                "body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-4.0F, -2.0F, -5.0F, 8.0F, 4.0F, 10.0F),
                PartPose.m_171419_(0.0F, 20.0F, 0.0F)
        );

        // The tail's pivot at z 5 sits on the body box's rear face, since the box runs from -5
        // with length 10; the -0.75 angle tilts it.
        body.m_171599_(
                "tail",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 15)
                        .m_171481_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 11.0F),
                PartPose.m_171423_(0.0F, -1.0F, 5.0F, -0.75F, 0.0F, 0.0F)
        );

        // Legs are spaced 2 apart along z: i = 0, 1, 2, 3 gives z = -3, -1, 1, 3, all inside the
        // body's -5 to 5 range.
        for (int i = 0; i < 4; i++) {
            float z = -3 + i * 2;
            body.m_171599_(
                    "legL" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(28, 0)
                            .m_171481_(0.0F, -0.5F, -0.5F, 7.0F, 1.0F, 1.0F),
                    PartPose.m_171423_(3.0F, 0.0F, z, 0.0F, 0.35F, 0.0F)
            );
            // The right leg mirrors the left: its box runs from x -7 to 0, its pivot is at -3, and
            // its angle sign is flipped.
            body.m_171599_(
                    "legR" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(28, 0)
                            .m_171481_(-7.0F, -0.5F, -0.5F, 7.0F, 1.0F, 1.0F),
                    PartPose.m_171423_(-3.0F, 0.0F, z, 0.0F, -0.35F, 0.0F)
            );
        }

        // Claws sit at z -4, ahead of every leg, and each is angled with the opposite sign to the
        // legs on its own side.
        body.m_171599_(
                "clawL",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 8)
                        .m_171481_(0.0F, -1.0F, -1.0F, 7.0F, 2.0F, 2.0F),
                PartPose.m_171423_(3.0F, 0.0F, -4.0F, 0.0F, -0.35F, 0.0F)
        );
        body.m_171599_(
                "clawR",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 8)
                        .m_171481_(-7.0F, -1.0F, -1.0F, 7.0F, 2.0F, 2.0F),
                PartPose.m_171423_(-3.0F, 0.0F, -4.0F, 0.0F, 0.35F, 0.0F)
        );

        // Texture size 64 by 32 must hold the offsets used above: (0,0), (0,15), (28,0) and
        // (28,8).
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /**
     * Limb and head inputs are ignored; the value swings between -0.03 and 0.03 with a period of
     * 2π / 0.08, about 78.5 ticks.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // slow idle sway of the body
        body.f_104204_ = Mth.m_14031_(ageInTicks * 0.08F) * 0.03F;
    }
}
