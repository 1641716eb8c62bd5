/*
 * Humanoid model shared by Summer Isles NPCs that poses a drawn bow in the correct hand. It shows
 * the "norvos_chest" part only for entities that are female and not m_6162_().
 */
package got.client.npc;

import got.npc.GOTSummerIslesNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;

public final class GOTSouthernNpcModel<T extends GOTSummerIslesNpcEntity> extends HumanoidModel<T> {
   private final ModelPart chest = this.f_102810_.m_171324_("norvos_chest");

   public GOTSouthernNpcModel(ModelPart root) {
      super(root);
   }

   public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
      // Both arm poses are cleared on every call because the model object is reused between
      // entities. Without this, one NPC's bow pose would carry over to the next.
      this.f_102816_ = ArmPose.EMPTY;
      this.f_102815_ = ArmPose.EMPTY;
      if (entity.isAimingBow()) {
         if (entity.m_5737_() == HumanoidArm.RIGHT) {
            this.f_102816_ = ArmPose.BOW_AND_ARROW;
         } else {
            this.f_102815_ = ArmPose.BOW_AND_ARROW;
         }
      }

      super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
      this.chest.f_104207_ = entity.isFemale() && !entity.m_6162_();
   }
}
