/*
 * Puts a horse under a Dothraki rider on the server. It returns true when the rider is already
 * mounted or is newly mounted, and false for any other outcome.
 */
package got.npc;

import got.GOTEntities;
import got.mount.GOTMountEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;

public final class GOTDothrakiMountService {
    private GOTDothrakiMountService() {
    }

    public static boolean spawnHorseFor(GOTDothrakiNpcEntity rider) {
        if (!(rider.m_9236_() instanceof ServerLevel level) || !rider.m_6084_()) {
            return false;
        }
        // Being already mounted counts as success, so a second horse is never made.
        if (rider.m_20159_()) {
            return true;
        }
        GOTMountEntity horse = (GOTMountEntity) ((EntityType<?>) GOTEntities.GOT_HORSE.get()).m_20615_(level);
        if (horse == null) {
            return false;
        }
        // The horse takes the rider's position and yaw so that mounting happens in place.
        horse.m_7678_(rider.m_20185_(), rider.m_20186_(), rider.m_20189_(), rider.m_146908_(), 0.0F);
        DifficultyInstance difficulty = level.m_6436_(rider.m_20183_());
        horse.m_6518_(level, difficulty, MobSpawnType.EVENT, null, null);
        horse.prepareAsNpcMount();
        // Each failed step after creation discards the horse, so a failed attempt leaves no stray
        // mount in the world.
        if (!level.m_45786_(horse)) {
            horse.m_146870_();
            return false;
        }
        if (!level.m_7967_(horse)) {
            horse.m_146870_();
            return false;
        }
        if (!horse.mountNpc(rider)) {
            horse.m_146870_();
            return false;
        }
        return true;
    }
}
