// Stand-in for Minecraft 1.20.1's PlayerRenderer: draws a player with the default wide or slim skin.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final ResourceLocation skin;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64).m_171564_(), slim), 0.5F);
        // Every player gets this default skin and no layers are added; Minecraft uses each
        // player's own skin and adds armour and item layers.
        this.skin = new ResourceLocation(slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return skin;
    }
}
