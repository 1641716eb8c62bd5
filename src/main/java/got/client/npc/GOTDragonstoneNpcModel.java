/*
 * Humanoid model for Dragonstone NPCs, with an extra chest cube on the body and bow-aiming arm
 * poses. bodyLayer builds a 64x64 mesh that swaps in an enlarged hat and adds the chest.
 * armorLayer is a plain 64x32 humanoid mesh. The constructor looks up the chest child by the name
 * bodyLayer gives it, so the model must be baked from bodyLayer's root.
 */
package got.client.npc;

import got.npc.GOTDragonstoneNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.HumanoidArm;

public final class GOTDragonstoneNpcModel extends HumanoidModel<GOTDragonstoneNpcEntity> {
    private final ModelPart chest;

    public GOTDragonstoneNpcModel(ModelPart root) {
        super(root);
        // This name must match the child added under body in bodyLayer.
        chest = f_102810_.m_171324_("dragonstone_chest");
    }

    public static LayerDefinition bodyLayer(float scale) {
        MeshDefinition mesh = m_170681_(new CubeDeformation(scale), 0.0F);
        PartDefinition root = mesh.m_171576_();
        // Replaces the standard hat with an 8x16x8 box at texture 0,32, inflated 0.5 beyond scale.
        root.m_171599_("hat", CubeListBuilder.m_171558_()
                .m_171514_(0, 32)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 16.0F, 8.0F, new CubeDeformation(0.5F + scale)),
                PartPose.f_171404_);
        // A 6x3x2 box at texture 24,0, spanning z -4 to -2 on the front of the body.
        root.m_171597_("body").m_171599_("dragonstone_chest", CubeListBuilder.m_171558_()
                .m_171514_(24, 0)
                .m_171488_(-3.0F, 2.0F, -4.0F, 6.0F, 3.0F, 2.0F, new CubeDeformation(scale)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition armorLayer(float scale) {
        MeshDefinition mesh = m_170681_(new CubeDeformation(scale), 0.0F);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(GOTDragonstoneNpcEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Both arm poses are reset every frame, so a bow pose does not linger once aiming stops.
        f_102816_ = ArmPose.EMPTY;
        f_102815_ = ArmPose.EMPTY;
        if (entity.isAimingBow()) {
            // The bow pose goes on the main arm: the right arm for right-handed NPCs, the left arm
            // otherwise.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                f_102816_ = ArmPose.BOW_AND_ARROW;
            } else {
                f_102815_ = ArmPose.BOW_AND_ARROW;
            }
        }
        // Poses must be set before super, which reads them when placing the arms.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Set after super, once per frame; babies never show the chest.
        chest.f_104207_ = entity.isFemale() && !entity.m_6162_();
    }
}
