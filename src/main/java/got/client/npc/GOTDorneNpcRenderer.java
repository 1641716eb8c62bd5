/*
 * Renders Dorne NPCs with GOTDorneNpcModel, picking a texture from the entity's role, sex,
 * m_6162_() flag and skin index, and scaling the pose by the role. Legendary roles use a texture
 * from the legendary folder. If the role asks for it, LegendaryOverlayLayer draws a second outfit
 * model over the body. Other roles pick a numbered skin. A standard armor layer draws equipment
 * with separate inner and outer humanoid models.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import got.npc.DorneNpcRole;
import got.npc.GOTDorneNpcEntity;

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

public final class GOTDorneNpcRenderer extends HumanoidMobRenderer<GOTDorneNpcEntity, GOTDorneNpcModel> {

    public GOTDorneNpcRenderer(EntityRendererProvider.Context context) {
        // The base model comes from the BASE layer; 0.5 is the shadow radius handed to
        // HumanoidMobRenderer.
        super(context, new GOTDorneNpcModel(context.m_174023_(GOTDorneNpcLayers.BASE)), 0.5F);
        // The overlay gets its own model instance from the OUTFIT layer, so posing it never
        // changes the base model's parts.
        this.m_115326_(new LegendaryOverlayLayer(this, new GOTDorneNpcModel(context.m_174023_(GOTDorneNpcLayers.OUTFIT))));
        m_115326_(new HumanoidArmorLayer(
                this,
                new HumanoidModel(context.m_174023_(GOTDorneNpcLayers.ARMOR_INNER)),
                new HumanoidModel(context.m_174023_(GOTDorneNpcLayers.ARMOR_OUTER)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(GOTDorneNpcEntity entity) {
        DorneNpcRole role = entity.getRole();
        // Legendary roles skip sex and skin choice entirely; the path is legendaryTexture followed
        // by legendaryBaseSuffix.
        if (role.legendary()) {
            return new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryBaseSuffix() + ".png");
        }
        String sex = entity.isFemale() ? "female" : "male";
        if (entity.m_6162_()) {
            // The folder name gets "child" appended, e.g. "femalechild" or "malechild".
            sex += "child";
        }
        // Skin counts per folder: female child 11, male child 6, female adult 14, male adult 10.
        int variationCount = entity.m_6162_() ? (entity.isFemale() ? 11 : 6) : (entity.isFemale() ? 14 : 10);
        // floorMod keeps the result in 0..count-1 even for a negative skin index: index -3 with
        // the adult female count 14 gives 11, where % would give -3.
        int variation = Math.floorMod(entity.getSkinIndex(), variationCount);
        return new ResourceLocation("got", "textures/entity/westeros/westeros/" + sex + "/" + variation + ".png");
    }

    @Override
    protected void m_7546_(GOTDorneNpcEntity entity, PoseStack poseStack, float partialTick) {
        // The role's scale multiplies the base 0.9375 on all three axes; a role scale of 1.2 gives
        // 1.125.
        float scale = 0.9375F * entity.getRole().scale();
        poseStack.m_85841_(scale, scale, scale);
    }

    private static final class LegendaryOverlayLayer extends RenderLayer<GOTDorneNpcEntity, GOTDorneNpcModel> {
        private final GOTDorneNpcModel outfitModel;

        private LegendaryOverlayLayer(GOTDorneNpcRenderer parent, GOTDorneNpcModel outfitModel) {
            super(parent);
            this.outfitModel = outfitModel;
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, GOTDorneNpcEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            DorneNpcRole role = entity.getRole();
            // Roles without an overlay draw nothing here, so only the base texture shows.
            if (!role.hasLegendaryOverlay()) {
                return;
            }
            ResourceLocation texture = new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryOverlaySuffix() + ".png");
            // Before outfitModel is posed, it is passed to the parent model's m_102872_. It is
            // then posed with the same animation arguments as the base, so the outfit follows the
            // body.
            m_117386_().m_102872_(outfitModel);
            outfitModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            VertexConsumer consumer = ItemRenderer.m_115184_(buffers, RenderType.m_110458_(texture), false, false);
            // Drawn untinted at full alpha with the caller's packed light and the overlay value
            // f_118083_.
            outfitModel.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
