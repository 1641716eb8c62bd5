/*
 * Fixed identity of one canonical Pact: registry key, UUID and display name.
 */
package got.conquest.pact;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public record GOTCanonicalPactDefinition(ResourceLocation key, UUID id, String name) {
}
