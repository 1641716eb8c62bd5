/*
 * Draws mobs with the scorpion model created from GOTScorpionLayers.SCORPION, with a fixed uniform
 * scale and a texture chosen for each entity by a supplied function.
 */
package got.client.wildlife;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public final class GOTScorpionRenderer<T extends Mob> extends MobRenderer<T, GOTScorpionModel<T>> {

    /**
     * Maps an entity to a texture path and is called each time a texture is looked up.
     */
    private final Function<T, String> texture;
    private final float scale;

    public GOTScorpionRenderer(EntityRendererProvider.Context context, float shadow, float scale,
                               Function<T, String> textureFunction) {
        super(context, new GOTScorpionModel<>(context.m_174023_(GOTScorpionLayers.SCORPION)), shadow);
        this.scale = scale;
        texture = textureFunction;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        // The returned string becomes the path under the got namespace.
        return new ResourceLocation("got", texture.apply(entity));
    }

    @Override
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
        // All three axes get the same factor, so 1 keeps the model's size and 0.5 halves it.
        poseStack.m_85841_(scale, scale, scale);
    }
}
