/*
 * Draws Stormlands NPCs, with the same flow as the other regional renderers. A legendary role
 * picks a named texture, and any other NPC gets a numbered skin chosen by sex, by m_6162_() and by
 * a wrapped skin index. The role's scale() is multiplied by 0.9375 for the pose stack. An inner
 * layer renders a second outfit texture over roles that request it, and armor uses separate inner
 * and outer models.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import got.npc.GOTStormlandsNpcEntity;
import got.npc.StormlandsNpcRole;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class GOTStormlandsNpcRenderer extends HumanoidMobRenderer<GOTStormlandsNpcEntity, GOTStormlandsNpcModel> {
   public GOTStormlandsNpcRenderer(EntityRendererProvider.Context ctx) {
      super(ctx, new GOTStormlandsNpcModel(ctx.m_174023_(GOTStormlandsNpcLayers.BASE)), 0.5F);
      // The overlay needs its own model baked from the OUTFIT layer so it can be textured and
      // posed without touching the base model.
      this.m_115326_(new GOTStormlandsNpcRenderer.LegendaryOverlayLayer(this, new GOTStormlandsNpcModel(ctx.m_174023_(GOTStormlandsNpcLayers.OUTFIT))));
      this.m_115326_(new HumanoidArmorLayer(this, new HumanoidModel(ctx.m_174023_(GOTStormlandsNpcLayers.ARMOR_INNER)), new HumanoidModel(ctx.m_174023_(GOTStormlandsNpcLayers.ARMOR_OUTER)), ctx.m_266367_()));
   }

   public ResourceLocation m_5478_(GOTStormlandsNpcEntity entity) {
      StormlandsNpcRole role = entity.getRole();
      if (role.legendary()) {
         // For legendary roles, sex, m_6162_() and the skin index play no part. The file name is
         // legendaryTexture() followed by legendaryBaseSuffix(), e.g. "knight" and "_b" give
         // textures/entity/legendary/knight_b.png.
         return new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryBaseSuffix() + ".png");
      } else {
         String gender = entity.isFemale() ? "female" : "male";
         if (entity.m_6162_()) {
            gender = gender + "child";
         }

         // Female adults have 14 skins, male adults 10, female children 11 and male children 6.
         // floorMod wraps any index, negatives included, into that range: index 17 for an adult
         // male gives 7, and -1 for a male child gives 5, i.e. malechild/5.png.
         int variants = entity.m_6162_() ? (entity.isFemale() ? 11 : 6) : (entity.isFemale() ? 14 : 10);
         int skin = Math.floorMod(entity.getSkinIndex(), variants);
         return new ResourceLocation("got", "textures/entity/westeros/westeros/" + gender + "/" + skin + ".png");
      }
   }

   protected void m_7546_(GOTStormlandsNpcEntity entity, PoseStack poseStack, float partialTicks) {
      // The base factor 0.9375 is the same for all Stormlands NPCs and is multiplied by the role's
      // factor. A role scale of 0.8 gives 0.75 on each axis.
      float scale = 0.9375F * entity.getRole().scale();
      poseStack.m_85841_(scale, scale, scale);
   }

   /**
    * Renders the role's overlay texture on a separate outfit model above the base skin. Roles
    * where hasLegendaryOverlay() is false skip this layer.
    */
   private static final class LegendaryOverlayLayer extends RenderLayer<GOTStormlandsNpcEntity, GOTStormlandsNpcModel> {
      private final GOTStormlandsNpcModel outfitModel;

      private LegendaryOverlayLayer(GOTStormlandsNpcRenderer parent, GOTStormlandsNpcModel outfitModel) {
         super(parent);
         this.outfitModel = outfitModel;
      }

      public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, GOTStormlandsNpcEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
         StormlandsNpcRole role = entity.getRole();
         if (role.hasLegendaryOverlay()) {
            ResourceLocation texture = new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryOverlaySuffix() + ".png");
            // The outfit model is passed to m_102872_ on the parent model and then posed with this
            // frame's limb, age and head inputs, so both models move together.
            this.m_117386_().m_102872_(this.outfitModel);
            this.outfitModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            VertexConsumer consumer = ItemRenderer.m_115184_(buffer, RenderType.m_110458_(texture), false, false);
            this.outfitModel.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
         }
      }
   }
}
