package got.npc.hiring;

import got.conquest.economy.GOTWorkerHiringDefinitions;
import got.faction.GOTFaction;
import got.faction.GOTFactionPlayerData;
import got.npc.GOTFactionNpc;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Which hire definition applies to an NPC, and whether a player may hire it. */
public final class GOTHiringRuleService {
    private GOTHiringRuleService() {
    }

    @Nullable
    public static GOTHireDefinition definitionFor(Entity entity) {
        return definitionFor(entity, true);
    }

    /** The catalog's definition for the unit (the one it was hired under first), else with workers the Conquest worker one. */
    @Nullable
    public static GOTHireDefinition definitionFor(Entity entity, boolean includeWorkers) {
        if (entity == null) {
            return null;
        }
        String stored = GOTHiredData.definitionId(entity);
        ResourceLocation id = stored.isEmpty() ? null : ResourceLocation.m_135820_(stored);
        String roleId = GOTHiringRoleResolver.roleId(entity);
        GOTHireDefinition definition = id == null ? null : GOTHiringCatalog.byId(id).orElse(null);
        if (definition == null) {
            definition = GOTHiringCatalog.forRole(roleId).orElse(null);
        }
        if (definition == null && includeWorkers) {
            definition = GOTWorkerHiringDefinitions.forRole(roleId).orElse(null);
        }
        return definition;
    }

    /** The definition's faction (else the NPC's) alignment test; no pledges are kept by the mod, so a pledge requirement fails. */
    public static boolean meetsRequirement(ServerPlayer player, Entity npc, GOTHireDefinition definition) {
        GOTFaction faction = !definition.factionId().isBlank() ? GOTFaction.byId(definition.factionId())
                : npc instanceof GOTFactionNpc factionNpc ? factionNpc.getFaction() : GOTFaction.UNALIGNED;
        return switch (definition.hiringRequirement()) {
            case NONE -> true;
            case ALIGNMENT -> GOTFactionPlayerData.get(player).alignment(faction) >= definition.alignment();
            case PLEDGED_TO_FACTION, BOTH -> false;
        };
    }
}
