/*
 * Humanoid model for Lhazar NPCs that adds an enlarged hat shell and a chest block and sets
 * bow-aiming arm poses. bodyLayer defines the chest that the constructor looks up, and armorLayer
 * gives a plain humanoid mesh. On each m_6973_ call the arm poses are chosen, the inherited
 * animation runs, and the chest's visibility is set for that entity.
 */
package got.client.npc;

import got.npc.GOTLhazarNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.HumanoidArm;

public final class GOTLhazarNpcModel extends HumanoidModel<GOTLhazarNpcEntity> {
    /**
     * Child of the body part, made visible or hidden on every m_6973_ call.
     */
    private final ModelPart lhazarChest;

    public GOTLhazarNpcModel(ModelPart root) {
        super(root);
        // Found by the name that bodyLayer gives it under the body; a root from another definition
        // would need the same part.
        this.lhazarChest = this.f_102810_.m_171324_("lhazar_chest");
    }

    public static LayerDefinition bodyLayer(float scale) {
        // Base humanoid mesh with all cubes inflated by scale.
        MeshDefinition mesh = HumanoidModel.m_170681_(new CubeDeformation(scale), 0.0f);
        PartDefinition root = mesh.m_171576_();
        // The hat is an 8 by 16 by 8 cube at texture offset 0,32, inflated 0.5 more than scale.
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-4.0f, -8.0f, -4.0f, 8.0f, 16.0f, 8.0f, new CubeDeformation(0.5f + scale)), PartPose.f_171404_);
        // A 6 by 3 by 2 chest cube at texture offset 24,0, added under the body.
        root.m_171597_("body").m_171599_("lhazar_chest", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171488_(-3.0f, 2.0f, -4.0f, 6.0f, 3.0f, 2.0f, new CubeDeformation(scale)), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition armorLayer(float scale) {
        // Armor mesh without the chest, on a 64 by 32 texture.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(new CubeDeformation(scale), 0.0f), 64, 32);
    }

    @Override
    public void m_6973_(GOTLhazarNpcEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Resetting both poses on every call stops a bow pose from staying after aiming ends.
        this.f_102816_ = HumanoidModel.ArmPose.EMPTY;
        this.f_102815_ = HumanoidModel.ArmPose.EMPTY;
        if (entity.isAimingBow()) {
            // f_102816_ receives the bow pose when m_5737_ is RIGHT, and f_102815_ otherwise.
            if (entity.m_5737_() == HumanoidArm.RIGHT) {
                this.f_102816_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            } else {
                this.f_102815_ = HumanoidModel.ArmPose.BOW_AND_ARROW;
            }
        }
        // Poses are set before this call so the inherited animation uses them.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Chest shown only for a female entity whose m_6162_ is false, and hidden for all others.
        this.lhazarChest.f_104207_ = entity.isFemale() && !entity.m_6162_();
    }
}
