/*
 * Spawns battle troops and banner bearers from a military unit template, resolving the entity type
 * through the Forge registry and assigning the requested role by reflection. spawnTroop creates
 * and positions the entity, runs a Mob's m_6518_ setup, applies the role, adds the entity to the
 * level and, on knight templates, may add an armoured horse. spawnBanner reuses spawnTroop with a
 * fallback role. An entity with no public getRole, or no matching prepareForSpawn, keeps the role
 * it was created with.
 */
package got.conquest.military;

import got.GOTEntities;
import got.mount.GOTMountEntity;

import java.lang.reflect.Method;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class GOTBattleNpcFactory {
    private GOTBattleNpcFactory() {
    }

    @Nullable
    public static Entity spawnTroop(ServerLevel level, GOTMilitaryUnitTemplate template, String roleId, BlockPos pos,
                             String populationKey) {
        if (level == null || template == null || roleId == null || roleId.isBlank() || pos == null) {
            return null;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(template.entityTypeId());
        if (type == null) {
            return null;
        }
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            return null;
        }
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        }
        // prepareRole is false only when the entity's role enum has no constant with this id. That
        // rejects the spawn unless roleId equals the template's spawnRoleId, ignoring case, in
        // which case the entity goes on with the role it was created with.
        if (!prepareRole(entity, roleId, pos, populationKey) && !roleId.equalsIgnoreCase(template.spawnRoleId())) {
            return null;
        }
        if (entity instanceof Mob mob) {
            mob.m_21530_();
        }
        if (!level.m_7967_(entity)) {
            return null;
        }
        // Only a troop spawned with the template's own spawnRoleId, on a template whose roleId
        // ends in "_knight", gets a horse, and only after the level accepted the rider; the
        // fallback call in spawnBanner can meet this test too.
        if (entity instanceof Mob mob && roleId.equalsIgnoreCase(template.spawnRoleId())
                && template.roleId().toLowerCase(Locale.ROOT).endsWith("_knight")) {
            spawnStrategicKnightMount(mob);
        }
        return entity;
    }

    @Nullable
    public static Entity spawnBanner(ServerLevel level, GOTMilitaryUnitTemplate regionalTemplate, String bannerRoleId,
                              BlockPos pos, String populationKey, String armyName) {
        // When the banner role cannot be spawned, the template's base role is tried instead and
        // named "<armyName> Banner Bearer"; a successful banner role gets no custom name here.
        Entity banner = spawnTroop(level, regionalTemplate, bannerRoleId, pos, populationKey);
        if (banner == null) {
            banner = spawnTroop(level, regionalTemplate, regionalTemplate.spawnRoleId(), pos, populationKey);
            if (banner != null) {
                banner.m_6593_(Component.m_237113_(armyName + " Banner Bearer"));
            }
        }
        if (banner != null) {
            banner.m_20331_(true);
            if (banner instanceof Mob mob) {
                mob.m_21557_(true);
            }
            banner.m_20340_(true);
        }
        return banner;
    }

    /**
     * Returns false only when getRole yields an enum none of whose constants has the requested id;
     * a missing getRole, a null or non-enum role, no matching prepareForSpawn overload or a
     * reflection failure all return true.
     */
    private static boolean prepareRole(Entity entity, String roleId, BlockPos home, String populationKey) {
        try {
            Method getRole = entity.getClass().getMethod("getRole");
            Object currentRole = getRole.invoke(entity);
            if (currentRole == null || !currentRole.getClass().isEnum()) {
                return true;
            }
            Object targetRole = findRole(currentRole.getClass(), roleId);
            if (targetRole == null) {
                return false;
            }
            // getMethods lists public methods, inherited ones included, in no fixed order, so if
            // an entity has both accepted overloads, whichever comes first is called.
            for (Method method : entity.getClass().getMethods()) {
                if (!method.getName().equals("prepareForSpawn")) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                // The six-argument form's second parameter type is not checked and receives null;
                // both forms get home, the constant 48 and populationKey, with null turned into an
                // empty string.
                if (parameterTypes.length == 6
                        && parameterTypes[0].isAssignableFrom(targetRole.getClass())
                        && parameterTypes[2] == boolean.class
                        && parameterTypes[3] == BlockPos.class
                        && parameterTypes[4] == int.class
                        && parameterTypes[5] == String.class) {
                    method.invoke(entity, targetRole, null, false, home, 48,
                            populationKey == null ? "" : populationKey);
                    return true;
                }
                if (parameterTypes.length == 4
                        && parameterTypes[0].isAssignableFrom(targetRole.getClass())
                        && parameterTypes[1] == BlockPos.class
                        && parameterTypes[2] == int.class
                        && parameterTypes[3] == String.class) {
                    method.invoke(entity, targetRole, home, 48, populationKey == null ? "" : populationKey);
                    return true;
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // Entities without a role API are left as spawned.
        }
        return true;
    }

    private static void spawnStrategicKnightMount(Mob rider) {
        // The horse takes the rider's coordinates and m_146908_ value, gets armour, is added to
        // the level and then asked to carry the rider; if mountNpc reports false, m_146870_ is
        // called on the horse.
        GOTMountEntity mount = GOTEntities.GOT_HORSE.get().m_20615_(rider.m_9236_());
        if (mount == null) {
            return;
        }
        mount.m_7678_(rider.m_20185_(), rider.m_20186_(), rider.m_20189_(), rider.m_146908_(), 0.0F);
        mount.equipHorseArmor(new ItemStack(Items.f_42651_));
        rider.m_9236_().m_7967_(mount);
        if (!mount.mountNpc(rider)) {
            mount.m_146870_();
        }
    }

    @Nullable
    private static Object findRole(Class<?> roleClass, String roleId) {
        // A reflection failure on id(), such as an enum with no public id method, ends the whole
        // search with null rather than trying the next constant.
        Object[] constants = roleClass.getEnumConstants();
        if (constants == null) {
            return null;
        }
        for (Object constant : constants) {
            try {
                Method idMethod = roleClass.getMethod("id");
                Object value = idMethod.invoke(constant);
                if (value instanceof String s && s.equalsIgnoreCase(roleId)) {
                    return constant;
                }
            } catch (ReflectiveOperationException ignored) {
                return null;
            }
        }
        return null;
    }
}
