package got;

import java.util.EnumMap;
import java.util.Map;

import got.faction.GOTFaction;

import net.minecraft.resources.ResourceLocation;

/** The banner of a faction, one per faction: the cloth drawn on banners of this type. */
public final class GOTBannerType {
    private static final Map<GOTFaction, GOTBannerType> TYPES = new EnumMap<>(GOTFaction.class);
    private final GOTFaction faction;

    private GOTBannerType(GOTFaction faction) {
        this.faction = faction;
    }

    public static GOTBannerType of(GOTFaction faction) {
        return TYPES.computeIfAbsent(faction, GOTBannerType::new);
    }

    public GOTFaction faction() {
        return faction;
    }

    public ResourceLocation texture() {
        return new ResourceLocation("got", "textures/entity/banner/" + faction.id() + ".png");
    }
}
