/*
 * Draws Summer Isles NPCs. It uses GOTSouthernNpcModel baked from the GOTNorvosNpcLayers entries
 * and picks a numbered skin under sothoryos/summer by sex. There is no legendary branch and no
 * overlay layer, and the size handed to m_85841_ is a fixed 0.9375.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import got.npc.GOTSummerIslesNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public final class GOTSummerIslesNpcRenderer extends HumanoidMobRenderer<GOTSummerIslesNpcEntity, GOTSouthernNpcModel<GOTSummerIslesNpcEntity>> {
   public GOTSummerIslesNpcRenderer(EntityRendererProvider.Context ctx) {
      super(ctx, new GOTSouthernNpcModel(ctx.m_174023_(GOTNorvosNpcLayers.BASE)), 0.5F);
      this.m_115326_(new HumanoidArmorLayer(this, new HumanoidModel(ctx.m_174023_(GOTNorvosNpcLayers.ARMOR_INNER)), new HumanoidModel(ctx.m_174023_(GOTNorvosNpcLayers.ARMOR_OUTER)), ctx.m_266367_()));
   }

   public ResourceLocation m_5478_(GOTSummerIslesNpcEntity entity) {
      String gender = entity.isFemale() ? "female" : "male";
      if (entity.m_6162_()) {
         gender = gender + "child";
      }

      // Unlike the Westeros renderers, the set size depends only on sex: 4 female and 5 male
      // skins, whether or not m_6162_() is true. For example, index 7 for a female child gives 7
      // mod 4 = 3, i.e. femalechild/3.png.
      int variants = entity.isFemale() ? 4 : 5;
      int skin = Math.floorMod(entity.getSkinIndex(), variants);
      return new ResourceLocation("got", "textures/entity/sothoryos/summer/" + gender + "/" + skin + ".png");
   }

   protected void m_7546_(GOTSummerIslesNpcEntity entity, PoseStack poseStack, float partialTicks) {
      // No role factor is applied, so every Summer Isles NPC uses 0.9375 on all three axes.
      poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
   }
}
