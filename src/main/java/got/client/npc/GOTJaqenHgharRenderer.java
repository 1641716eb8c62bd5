/*
 * Draws Jaqen H'ghar with the Braavos NPC model layers, one fixed texture, and an armor layer
 * built from the Braavos armor layers.
 */
package got.client.npc;

import got.npc.GOTJaqenHgharEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public final class GOTJaqenHgharRenderer extends HumanoidMobRenderer<GOTJaqenHgharEntity, GOTJaqenHgharModel> {
    /**
     * One texture shared by every instance, created once.
     */
    private static final ResourceLocation TEX = new ResourceLocation("got", "textures/entity/legendary/jaqen_hghar.png");

    public GOTJaqenHgharRenderer(EntityRendererProvider.Context context) {
        // The base model is baked from the Braavos BASE layer, which must define braavos_chest
        // under the body for the model's constructor.
        super(context, new GOTJaqenHgharModel(context.m_174023_(GOTBraavosNpcLayers.BASE)), 0.5f);
        // Raw types and the RenderLayer cast are used here, unlike the Dragonstone renderer's
        // typed armor layer.
        this.m_115326_((RenderLayer) new HumanoidArmorLayer(this,
                new HumanoidModel(context.m_174023_(GOTBraavosNpcLayers.ARMOR_INNER)),
                new HumanoidModel(context.m_174023_(GOTBraavosNpcLayers.ARMOR_OUTER)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(GOTJaqenHgharEntity entity) {
        // Returns the same texture whatever the entity's state.
        return TEX;
    }
}
