/*
 * Client item renderer for faction shields. layer() defines the model, the constructor fetches the
 * baked part for LAYER, and each draw picks a texture from the stack's faction. layer() has to be
 * registered for LAYER before this renderer is built, or the constructor has no part to fetch.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a faction shield: a plate painted with its faction's arms, and a handle. */
public class GOTFactionShieldItemRenderer extends BlockEntityWithoutLevelRenderer {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("got", "faction_shield"), "main");
    private final ModelPart shield;

    public GOTFactionShieldItemRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        super(dispatcher, models);
        this.shield = models.m_171103_(LAYER);
    }

    public static LayerDefinition layer() {
        MeshDefinition mesh = new MeshDefinition();
        // Builds a single part named shield from two boxes, the 12 by 22 by 1 plate and the 2 by 6
        // by 6 handle; every faction texture is drawn onto this one layout.
        mesh.m_171576_().m_171599_("shield", CubeListBuilder.m_171558_().m_171481_(-6.0F, -11.0F, -2.0F, 12.0F, 22.0F, 1.0F)
            .m_171514_(26, 0).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 6.0F, 6.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The texture path is rebuilt from the faction id on every draw, so a faction with id abc
        // uses got:textures/entity/shield/abc.png, and each faction needs its own image at that
        // path.
        ResourceLocation texture = new ResourceLocation("got", "textures/entity/shield/" + GOTFactionShieldItem.getFaction(stack).id() + ".png");
        pose.m_85836_();
        pose.m_85841_(1.0F, -1.0F, -1.0F);
        shield.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(texture)), light, overlay);
        pose.m_85849_();
    }
}
