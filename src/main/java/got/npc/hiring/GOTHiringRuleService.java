package got.npc.hiring;

import got.conquest.economy.GOTWorkerHiringDefinitions;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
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
}
