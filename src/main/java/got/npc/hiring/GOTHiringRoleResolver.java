/*
 * Reads role data from any entity. Entities implementing `GOTHiringNpcView` give their role id
 * directly. Others are probed by reflection for a public no-argument `getRole`, then for id,
 * displayName or legendary on its result. Any missing method or failed call yields null, which the
 * public methods turn into an empty string or false.
 */
package got.npc.hiring;

import java.lang.reflect.Method;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** Reads an NPC's role (its {@code getRole()} enum: id, display name, legendary) without knowing its class. */
public final class GOTHiringRoleResolver {
    private GOTHiringRoleResolver() {
    }

    public static String roleId(Entity entity) {
        if (entity instanceof GOTHiringNpcView view) {
            return view.gotHiringRoleId();
        }
        Object id = call(role(entity), "id");
        // A view's id is returned as given, while a reflected id is lower-cased; a non-string id
        // gives an empty string.
        return id instanceof String text ? text.toLowerCase(Locale.ROOT) : "";
    }

    public static String roleDisplayName(Entity entity) {
        Object name = call(role(entity), "displayName");
        return name instanceof String text ? text : "";
    }

    public static boolean isLegendary(Entity entity) {
        return Boolean.TRUE.equals(call(role(entity), "legendary"));
    }

    @Nullable
    private static Object role(Entity entity) {
        return entity == null ? null : call(entity, "getRole");
    }

    @Nullable
    private static Object call(Object target, String name) {
        if (target == null) {
            return null;
        }
        try {
            // `getMethod` finds public methods only, inherited ones included. An exception thrown
            // inside the invoked method is also caught here and gives null.
            Method method = target.getClass().getMethod(name);
            return method.invoke(target);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
