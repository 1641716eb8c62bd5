/*
 * Builds a hire definition for a worker role id by mapping the id to a profession and choosing a
 * base cost for that profession; unknown role ids yield an empty result.
 */
package got.conquest.economy;

import got.npc.hiring.GOTHireDefinition;
import got.npc.hiring.GOTHiredTask;

import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class GOTWorkerHiringDefinitions {
    private GOTWorkerHiringDefinitions() {
    }

    public static Optional<GOTHireDefinition> forRole(String roleId) {
        GOTWorkerProfession profession = GOTWorkerProfession.forRoleId(roleId).orElse(null);
        if (profession == null) {
            return Optional.empty();
        }
        // The switch has no default, so it must list every profession to compile.
        int baseCost = switch (profession) {
            case FARMER -> 10;
            case LUMBERJACK -> 15;
            case MINER -> 20;
            case LIVESTOCK -> 15;
        };
        // For example, a MINER role id r gets the id got:conquest_worker/miner/r.
        ResourceLocation id = new ResourceLocation("got", "conquest_worker/" + profession.name().toLowerCase(Locale.ROOT) + "/" + roleId);
        return Optional.of(new GOTHireDefinition(id, Set.of(roleId), GOTHiredTask.FARMER, 0.0f, false, baseCost, "", "CONQUEST_WORKER_" + profession.name(), "", "", ""));
    }
}
