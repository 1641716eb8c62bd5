/*
 * Renders Mossovy NPCs with GOTMossovyNpcModel baked from its base layer, plus an armour layer
 * using two plain humanoid models baked from the inner and outer armour layers. Textures are
 * picked by gender, age and a skin index, and the whole model is scaled by the NPC's role.
 */
package got.client.npc;

import com.mojang.blaze3d.vertex.PoseStack;

import got.npc.GOTMossovyNpcEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;

public final class GOTMossovyNpcRenderer extends HumanoidMobRenderer<GOTMossovyNpcEntity, GOTMossovyNpcModel> {
    public GOTMossovyNpcRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new GOTMossovyNpcModel(context.m_174023_(GOTMossovyNpcLayers.BASE)), 0.5F);
        m_115326_(new HumanoidArmorLayer<GOTMossovyNpcEntity, GOTMossovyNpcModel, HumanoidModel<GOTMossovyNpcEntity>>(
                this,
                new HumanoidModel<>(context.m_174023_(GOTMossovyNpcLayers.ARMOR_INNER)),
                new HumanoidModel<>(context.m_174023_(GOTMossovyNpcLayers.ARMOR_OUTER)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(GOTMossovyNpcEntity npc) {
        String gender = npc.isFemale() ? "female" : "male";
        // Appended with no separator, so an adult male uses the folder male and a male child
        // malechild.
        if (npc.m_6162_()) gender += "child";
        // floorMod keeps the index in 0..2 even when it is negative: -1 gives 2, and 5 gives 2.
        int skin = Math.floorMod(npc.getSkinIndex(), 3);
        return new ResourceLocation("got", "textures/entity/essos/mossovy/" + gender + "/" + skin + ".png");
    }

    @Override
    protected void m_7546_(GOTMossovyNpcEntity npc, PoseStack poseStack, float partialTick) {
        // A base 15/16 shrink times the role scale; a role scale of 1.2 gives 0.9375 × 1.2 =
        // 1.125.
        float scale = 15.0F / 16.0F * npc.getRole().scale();
        poseStack.m_85841_(scale, scale, scale);
    }
}
