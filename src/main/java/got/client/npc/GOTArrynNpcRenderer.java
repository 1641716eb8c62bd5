/*
 * Renders GOTArrynNpcEntity with its humanoid model, picking a texture from role, gender, age and
 * skin index and scaling the body by role. Two layers draw on top: an outfit overlay for roles
 * that have one, using a second model posed to match, and armour from the inner and outer armour
 * meshes.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import got.npc.ArrynNpcRole;
import got.npc.GOTArrynNpcEntity;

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

public final class GOTArrynNpcRenderer extends HumanoidMobRenderer<GOTArrynNpcEntity, GOTArrynNpcModel> {
    public GOTArrynNpcRenderer(EntityRendererProvider.Context context) {
        super(context, new GOTArrynNpcModel(context.m_174023_(GOTArrynNpcLayers.BASE)), 0.5F);
        // The overlay uses its own model from the OUTFIT layer, so posing it does not disturb the
        // main model.
        m_115326_(new LegendaryOverlayLayer(this, new GOTArrynNpcModel(context.m_174023_(GOTArrynNpcLayers.OUTFIT))));
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(GOTArrynNpcLayers.ARMOR_INNER)),
                new HumanoidModel<>(context.m_174023_(GOTArrynNpcLayers.ARMOR_OUTER)), context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(GOTArrynNpcEntity entity) {
        ArrynNpcRole role = entity.getRole();
        // Legendary roles skip gender and variant choice; the path joins legendaryTexture and
        // legendaryBaseSuffix.
        if (role.legendary()) {
            return new ResourceLocation("got", "textures/entity/legendary/"
                    + role.legendaryTexture() + role.legendaryBaseSuffix() + ".png");
        }
        String gender = entity.isFemale() ? "female" : "male";
        if (entity.m_6162_()) gender += "child";
        // Skin counts are 11 for child females, 6 for child males, 14 for adult females and 10 for
        // adult males, and each index below the count is used as a file name.
        int variants = entity.m_6162_() ? (entity.isFemale() ? 11 : 6) : (entity.isFemale() ? 14 : 10);
        // floorMod keeps the index from 0 to variants − 1 even when negative: for an adult male,
        // -1 gives 9 and 23 gives 3.
        int skin = Math.floorMod(entity.getSkinIndex(), variants);
        return new ResourceLocation("got", "textures/entity/westeros/westeros/"
                + gender + "/" + skin + ".png");
    }

    @Override
    protected void m_7546_(GOTArrynNpcEntity entity, PoseStack poseStack, float partialTick) {
        // A role scale of 1.2 gives 0.9375 × 1.2 = 1.125 on all three axes.
        float scale = 0.9375F * entity.getRole().scale();
        poseStack.m_85841_(scale, scale, scale);
    }

    private static final class LegendaryOverlayLayer
            extends RenderLayer<GOTArrynNpcEntity, GOTArrynNpcModel> {
        private final GOTArrynNpcModel outfitModel;

        private LegendaryOverlayLayer(GOTArrynNpcRenderer parent, GOTArrynNpcModel outfitModel) {
            super(parent);
            this.outfitModel = outfitModel;
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, GOTArrynNpcEntity entity,
                            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
            ArrynNpcRole role = entity.getRole();
            if (!role.hasLegendaryOverlay()) return;
            ResourceLocation texture = new ResourceLocation("got", "textures/entity/legendary/"
                    + role.legendaryTexture() + role.legendaryOverlaySuffix() + ".png");
            // The outfit model is handed to the parent model's m_102872_ and then given the same
            // animation inputs, so it lines up with the body drawn beneath it.
            m_117386_().m_102872_(outfitModel);
            outfitModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            VertexConsumer consumer = ItemRenderer.m_115184_(buffers, RenderType.m_110458_(texture), false, false);
            // Colour 1, 1, 1 with alpha 1 draws the overlay texture untinted.
            outfitModel.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
