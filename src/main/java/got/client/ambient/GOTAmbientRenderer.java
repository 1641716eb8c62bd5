/*
 * Draws an ambient mob with a GOTAmbientModel built from the given layer and kind, picking a
 * texture per mob through the supplied function and scaling the whole model by a fixed factor
 * before it is drawn.
 */
package got.client.ambient;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public final class GOTAmbientRenderer<T extends Mob> extends MobRenderer<T, GOTAmbientModel<T>> {

    private final float scale;
    private final Function<T, String> textureName;

    public GOTAmbientRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer, GOTAmbientModel.Kind kind, float shadow, float scale, Function<T, String> textureName) {
        super(context, new GOTAmbientModel<>(context.m_174023_(layer), kind), shadow);
        this.scale = scale;
        this.textureName = textureName;
    }

    /**
     * Shorthand that leaves the model at its defined size, with a scale of 1.0.
     */
    public GOTAmbientRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer, GOTAmbientModel.Kind kind, float shadow, Function<T, String> textureName) {
        this(context, layer, kind, shadow, 1.0F, textureName);
    }

    public ResourceLocation m_5478_(T mob) {
        // The function supplies only the path part; every texture is resolved inside the got
        // namespace.
        return new ResourceLocation("got", this.textureName.apply(mob));
    }

    protected void m_7546_(T mob, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(this.scale, this.scale, this.scale);
    }
}
