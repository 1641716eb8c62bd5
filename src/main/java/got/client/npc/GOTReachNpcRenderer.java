/*
 * Draws GOTReachNpcEntity with GOTReachNpcModel. The texture comes from the entity's role, gender,
 * m_6162_ state and skin index, and the model is scaled by the role. The constructor bakes four
 * models: the base, a second one that the nested layer draws with a role overlay texture, and
 * inner and outer models for worn armor. m_5478_ and the overlay layer both read the same role to
 * build their legendary texture paths.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import got.npc.GOTReachNpcEntity;
import got.npc.ReachNpcRole;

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

public final class GOTReachNpcRenderer extends HumanoidMobRenderer<GOTReachNpcEntity, GOTReachNpcModel> {

    public GOTReachNpcRenderer(EntityRendererProvider.Context context) {
        // The 0.5f value is the shadow radius passed to the superclass.
        super(context, new GOTReachNpcModel(context.m_174023_(GOTReachNpcLayers.BASE)), 0.5f);
        // Added before the armor layer, so the overlay is drawn first each frame.
        this.m_115326_(new LegendaryOverlayLayer(this, new GOTReachNpcModel(context.m_174023_(GOTReachNpcLayers.OUTFIT))));
        this.m_115326_(new HumanoidArmorLayer<GOTReachNpcEntity, GOTReachNpcModel, HumanoidModel<GOTReachNpcEntity>>(
                this,
                new HumanoidModel<>(context.m_174023_(GOTReachNpcLayers.ARMOR_INNER)),
                new HumanoidModel<>(context.m_174023_(GOTReachNpcLayers.ARMOR_OUTER)),
                context.m_266367_()
        ));
    }

    @Override
    public ResourceLocation m_5478_(GOTReachNpcEntity entity) {
        ReachNpcRole role = entity.getRole();
        // Legendary roles ignore gender, age and skin index and use the role's base texture.
        if (role.legendary()) {
            return new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryBaseSuffix() + ".png");
        }
        String gender = entity.isFemale() ? "female" : "male";
        if (entity.m_6162_()) {
            // A child gets folders such as femalechild or malechild.
            gender = gender + "child";
        }
        // Variant counts are adult male 10, adult female 14, male child 6 and female child 11.
        int variants = entity.m_6162_() ? (entity.isFemale() ? 11 : 6) : (entity.isFemale() ? 14 : 10);
        // floorMod keeps the result between 0 and variants minus 1 even when the index is
        // negative. For example, skin index -3 with 10 variants gives 7, so the path ends in
        // male/7.png.
        int index = Math.floorMod(entity.getSkinIndex(), variants);
        return new ResourceLocation("got", "textures/entity/westeros/westeros/" + gender + "/" + index + ".png");
    }

    @Override
    protected void m_7546_(GOTReachNpcEntity entity, PoseStack poseStack, float partialTick) {
        // A role scale of 1.2, for example, gives 1.125 on every axis.
        float scale = 0.9375f * entity.getRole().scale();
        poseStack.m_85841_(scale, scale, scale);
    }

    private static final class LegendaryOverlayLayer extends RenderLayer<GOTReachNpcEntity, GOTReachNpcModel> {

        private final GOTReachNpcModel outfitModel;

        private LegendaryOverlayLayer(GOTReachNpcRenderer parent, GOTReachNpcModel outfitModel) {
            super(parent);
            this.outfitModel = outfitModel;
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, GOTReachNpcEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            ReachNpcRole role = entity.getRole();
            // Roles without an overlay add nothing to the frame.
            if (!role.hasLegendaryOverlay()) {
                return;
            }
            ResourceLocation texture = new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryOverlaySuffix() + ".png");
            GOTReachNpcModel model = this.m_117386_();
            // The parent model's state is passed to the outfit model before the outfit model
            // animates itself.
            model.m_102872_(outfitModel);
            outfitModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            VertexConsumer buffer = ItemRenderer.m_115184_(buffers, RenderType.m_110458_(texture), false, false);
            // Color factors of 1.0 leave the texture colors unchanged.
            outfitModel.m_7695_(poseStack, buffer, light, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
