package got.cape;

import net.minecraft.resources.ResourceLocation;

/** A cape a player can wear: the texture drawn on the player's back. */
public record GOTCape(ResourceLocation texture) {
}
