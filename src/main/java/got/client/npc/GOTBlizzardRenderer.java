/*
 * Draws GOTBlizzardEntity with the blaze model geometry and a single fixed texture, at a constant
 * block light level whatever its position.
 */
package got.client.npc;

import got.npc.GOTBlizzardEntity;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class GOTBlizzardRenderer extends MobRenderer<GOTBlizzardEntity, BlazeModel<GOTBlizzardEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("got", "textures/entity/ulthos/blizzard.png");

    public GOTBlizzardRenderer(EntityRendererProvider.Context context) {
        super(context, new BlazeModel<>(context.m_174023_(ModelLayers.f_171270_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(GOTBlizzardEntity entity) {
        return TEXTURE;
    }

    @Override
    protected int m_6086_(GOTBlizzardEntity entity, BlockPos pos) {
        return 15;
    }
}
