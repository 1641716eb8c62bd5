/*
 * Picks a texture and a scale for each Dragonstone NPC from its role, and can draw a second
 * textured model on top of it. Texture lookup branches on role.legendary(). Legendary roles build
 * a path from the role's texture name and base suffix. All other roles index one of four westeros
 * folders by gender and m_6162_, using the entity's skin index. The overlay layer owns a separate
 * model and reads the same role every frame, drawing only when the role reports an overlay.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import got.npc.DragonstoneNpcRole;
import got.npc.GOTDragonstoneNpcEntity;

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

/**
 * Renders all Dragonstone NPC roles.
 *
 * <p>Legendary roles use their own base texture and may add an overlay layer; ordinary roles pick a
 * texture from the Westeros variant pool.
 */
public final class GOTDragonstoneNpcRenderer extends HumanoidMobRenderer<GOTDragonstoneNpcEntity, GOTDragonstoneNpcModel> {
    public GOTDragonstoneNpcRenderer(EntityRendererProvider.Context context) {
        super(context, new GOTDragonstoneNpcModel(context.m_174023_(GOTDragonstoneNpcLayers.BASE)), 0.5F);
        // The overlay layer gets its own model instance built from the OUTFIT layer, so posing it
        // for the overlay never moves the base model's parts.
        this.m_115326_(new LegendaryOverlayLayer(this, new GOTDragonstoneNpcModel(context.m_174023_(GOTDragonstoneNpcLayers.OUTFIT))));
        // Armor is drawn with two plain HumanoidModel instances from the inner and outer armor
        // layers rather than with the Dragonstone model.
        this.m_115326_(new HumanoidArmorLayer<GOTDragonstoneNpcEntity, GOTDragonstoneNpcModel, HumanoidModel<GOTDragonstoneNpcEntity>>(
                this,
                new HumanoidModel<>(context.m_174023_(GOTDragonstoneNpcLayers.ARMOR_INNER)),
                new HumanoidModel<>(context.m_174023_(GOTDragonstoneNpcLayers.ARMOR_OUTER)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(GOTDragonstoneNpcEntity entity) {
        DragonstoneNpcRole role = entity.getRole();
        // Legendary roles skip the gender and skin logic entirely; the path is the texture name
        // and base suffix joined with no separator.
        if (role.legendary()) {
            return new ResourceLocation("got", "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryBaseSuffix() + ".png");
        }
        // The folder is female or male, with child appended when m_6162_ is true, which gives four
        // folders such as malechild.
        String gender = entity.isFemale() ? "female" : "male";
        if (entity.m_6162_()) {
            gender += "child";
        }
        // These are the texture counts assumed per folder: 14 for female and 10 for male when
        // m_6162_ is false, 11 for femalechild and 6 for malechild.
        int variants;
        if (entity.m_6162_()) {
            variants = entity.isFemale() ? 11 : 6;
        } else {
            variants = entity.isFemale() ? 14 : 10;
        }
        // floorMod keeps the result in 0..variants-1 even for a negative index. With index -3, a
        // female whose m_6162_ is false gets -3 mod 14 = 11, which is female/11.png. With index 8,
        // a male child gets 8 mod 6 = 2, which is malechild/2.png.
        int skin = Math.floorMod(entity.getSkinIndex(), variants);
        return new ResourceLocation("got", "textures/entity/westeros/westeros/" + gender + "/" + skin + ".png");
    }

    @Override
    protected void m_7546_(GOTDragonstoneNpcEntity entity, PoseStack poseStack, float partialTick) {
        // The role's scale multiplies a fixed 0.9375 and is applied equally on all three axes, so
        // a role scale of 1.0 gives 0.9375 and 1.2 gives 1.125.
        float scale = 0.9375F * entity.getRole().scale();
        poseStack.m_85841_(scale, scale, scale);
    }

    private static final class LegendaryOverlayLayer extends RenderLayer<GOTDragonstoneNpcEntity, GOTDragonstoneNpcModel> {
        /**
         * Posed and drawn only by this layer, separately from the parent's model.
         */
        private final GOTDragonstoneNpcModel outfitModel;

        private LegendaryOverlayLayer(GOTDragonstoneNpcRenderer parent, GOTDragonstoneNpcModel outfitModel) {
            super(parent);
            this.outfitModel = outfitModel;
        }

        @Override
        public void m_6494_(PoseStack poseStack,
                           MultiBufferSource bufferSource,
                           int packedLight,
                           GOTDragonstoneNpcEntity entity,
                           float limbSwing,
                           float limbSwingAmount,
                           float partialTick,
                           float ageInTicks,
                           float netHeadYaw,
                           float headPitch) {
            DragonstoneNpcRole role = entity.getRole();
            // The layer is registered for every Dragonstone entity, so roles without an overlay
            // return here and draw nothing extra.
            if (!role.hasLegendaryOverlay()) {
                return;
            }

            // Uses the same texture name as the base texture, with the overlay suffix in place of
            // the base suffix.
            ResourceLocation texture = new ResourceLocation(
                    "got",
                    "textures/entity/legendary/" + role.legendaryTexture() + role.legendaryOverlaySuffix() + ".png");
            // The parent model is passed the outfit model through m_102872_. The outfit model's
            // m_6973_ then runs with this frame's limb and head values, so it is posed for the
            // current entity before it is drawn.
            this.m_117386_().m_102872_(this.outfitModel);
            this.outfitModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            // The buffer comes from a render type built on the overlay texture, with both boolean
            // flags false.
            VertexConsumer consumer = ItemRenderer.m_115184_(
                    bufferSource,
                    RenderType.m_110458_(texture),
                    false,
                    false);
            // All four colour factors are 1.0F, so the overlay texture is drawn untinted at the
            // entity's packed light.
            this.outfitModel.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
