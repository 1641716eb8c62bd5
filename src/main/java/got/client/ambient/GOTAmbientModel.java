/*
 * Builds one six-part model for five ambient creatures and animates it each frame. Each factory
 * passes a Kind to make, which shapes the parts per kind under the same six names that the
 * constructor then reads, so the two must stay in step. The animation turns the head by the given
 * yaw and pitch, beats the wings over time and swings the legs with walking motion.
 */
package got.client.ambient;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public final class GOTAmbientModel<T extends Entity> extends HierarchicalModel<T> {

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart wingL;
    private final ModelPart wingR;
    private final ModelPart legL;
    private final ModelPart legR;
    private final Kind kind;

    public GOTAmbientModel(ModelPart root, Kind kind) {
        this.root = root;
        this.kind = kind;
        this.body = root.m_171324_("body");
        this.head = root.m_171324_("head");
        this.wingL = root.m_171324_("wingL");
        this.wingR = root.m_171324_("wingR");
        this.legL = root.m_171324_("legL");
        this.legR = root.m_171324_("legR");
    }

    public enum Kind {
        BIRD, BUTTERFLY, FLAMINGO, SWAN, MIDGES
    }

    public static LayerDefinition bird() {
        return make(Kind.BIRD);
    }

    public static LayerDefinition butterfly() {
        return make(Kind.BUTTERFLY);
    }

    public static LayerDefinition flamingo() {
        return make(Kind.FLAMINGO);
    }

    public static LayerDefinition swan() {
        return make(Kind.SWAN);
    }

    public static LayerDefinition midges() {
        return make(Kind.MIDGES);
    }

    private static LayerDefinition make(Kind kind) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition part = mesh.m_171576_();
        // Butterfly and midges share this insect shape; legL and legR are defined with no cubes,
        // so every name the constructor reads exists while the leg animation has nothing to draw.
        if (kind == Kind.BUTTERFLY || kind == Kind.MIDGES) {
            part.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-1.0F, -1.0F, -2.0F, 2.0F, 2.0F, 4.0F), PartPose.m_171419_(0.0F, 16.0F, 0.0F));
            part.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 8).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F), PartPose.m_171419_(0.0F, 16.0F, -2.0F));
            part.m_171599_("wingL", CubeListBuilder.m_171558_().m_171514_(8, 0).m_171481_(0.0F, 0.0F, -2.0F, 5.0F, 1.0F, 5.0F), PartPose.m_171419_(1.0F, 15.0F, 0.0F));
            // The right wing reuses the left wing's texture offset with m_171480_ added, and its
            // box spans -5 to 0 on x, so it reaches out on the opposite side.
            part.m_171599_("wingR", CubeListBuilder.m_171558_().m_171514_(8, 0).m_171480_().m_171481_(-5.0F, 0.0F, -2.0F, 5.0F, 1.0F, 5.0F), PartPose.m_171419_(-1.0F, 15.0F, 0.0F));
            part.m_171599_("legL", CubeListBuilder.m_171558_(), PartPose.f_171404_);
            part.m_171599_("legR", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        } else if (kind == Kind.FLAMINGO) {
            // Flamingo has a larger, higher body and 12-unit legs from y 14, against the 5-unit
            // legs of the bird branch.
            part.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 18).m_171481_(-4.0F, -4.0F, -5.0F, 8.0F, 8.0F, 10.0F), PartPose.m_171419_(0.0F, 11.0F, 0.0F));
            part.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.0F, -3.0F, -3.0F, 4.0F, 5.0F, 5.0F).m_171514_(18, 0).m_171481_(-1.0F, -1.0F, -7.0F, 2.0F, 2.0F, 5.0F), PartPose.m_171419_(0.0F, 2.0F, -4.0F));
            part.m_171599_("wingL", CubeListBuilder.m_171558_().m_171514_(36, 0).m_171481_(0.0F, -3.0F, -4.0F, 1.0F, 6.0F, 8.0F), PartPose.m_171419_(4.0F, 10.0F, 0.0F));
            part.m_171599_("wingR", CubeListBuilder.m_171558_().m_171514_(36, 0).m_171481_(-1.0F, -3.0F, -4.0F, 1.0F, 6.0F, 8.0F), PartPose.m_171419_(-4.0F, 10.0F, 0.0F));
            part.m_171599_("legL", CubeListBuilder.m_171558_().m_171514_(0, 36).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.m_171419_(2.0F, 14.0F, 0.0F));
            part.m_171599_("legR", CubeListBuilder.m_171558_().m_171514_(0, 36).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F), PartPose.m_171419_(-2.0F, 14.0F, 0.0F));
        } else {
            // Bird and swan share this branch; s scales the swan only in x and z, so its body is
            // 10.4 wide and 13 deep with the same height 6, its head sits at z -6.5 and its wings
            // hinge at x ±5.2 instead of ±4.
            float s = kind == Kind.SWAN ? 1.3F : 1.0F;
            part.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-4.0F * s, -3.0F, -5.0F * s, 8.0F * s, 6.0F, 10.0F * s), PartPose.m_171419_(0.0F, 15.0F, 0.0F));
            part.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-2.0F, -3.0F, -3.0F, 4.0F, 5.0F, 5.0F).m_171514_(18, 0).m_171481_(-1.0F, -1.0F, -7.0F, 2.0F, 2.0F, 5.0F), PartPose.m_171419_(0.0F, 10.0F, -5.0F * s));
            part.m_171599_("wingL", CubeListBuilder.m_171558_().m_171514_(36, 0).m_171481_(0.0F, -2.0F, -4.0F, 1.0F, 5.0F, 8.0F), PartPose.m_171419_(4.0F * s, 14.0F, 0.0F));
            part.m_171599_("wingR", CubeListBuilder.m_171558_().m_171514_(36, 0).m_171481_(-1.0F, -2.0F, -4.0F, 1.0F, 5.0F, 8.0F), PartPose.m_171419_(-4.0F * s, 14.0F, 0.0F));
            part.m_171599_("legL", CubeListBuilder.m_171558_().m_171514_(0, 36).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.m_171419_(2.0F, 18.0F, 0.0F));
            part.m_171599_("legR", CubeListBuilder.m_171558_().m_171514_(0, 36).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 5.0F, 2.0F), PartPose.m_171419_(-2.0F, 18.0F, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public ModelPart m_142109_() {
        return this.root;
    }

    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Yaw and pitch come in degrees and are multiplied by π/180, so 90 becomes about 1.571
        // radians.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
        // flap depends only on ageInTicks, so the wings beat even while the creature stands still;
        // 0.9 sets the rate and 0.8 the scale.
        float flap = Mth.m_14031_(ageInTicks * 0.9F) * 0.8F;
        this.wingL.f_104205_ = flap;
        // The right wing takes the negated value, so the wings rotate by equal and opposite
        // amounts.
        this.wingR.f_104205_ = -flap;
        // A zero limbSwingAmount keeps the legs still; legR takes the negated angle so the legs
        // move in opposite phase.
        this.legL.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.2F * limbSwingAmount;
        this.legR.f_104203_ = -this.legL.f_104203_;
    }
}
