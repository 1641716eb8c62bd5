/*
 * Shared contract for the per-people role enums. Each enum supplies name() and may override
 * combat, gender, legendary or trade. The defaults derive the id, alignment bonus, civilian and
 * combatant tests, and legendary texture names from those answers, so overriding combat or
 * legendary also changes every derived value.
 */
package got.npc;

import java.util.Locale;

/** A role of a people's NPCs: by default a passive townsman of either sex, no trader, never legendary; the role enums override what differs. */
public interface GOTBasicNpcRole {
    String name();

    default Combat combat() {
        return Combat.PASSIVE;
    }

    default Gender gender() {
        return Gender.RANDOM;
    }

    /** The role with this id, else the first role. */
    static <R extends Enum<R> & GOTBasicNpcRole> R byId(R[] roles, String id) {
        // The comparison ignores case, so "ARRYN_MAN" and "arryn_man" both match. A null id
        // matches no role and falls through. roles must be non-empty for the fallback to roles[0].
        for (R role : roles) {
            if (role.id().equalsIgnoreCase(id)) {
                return role;
            }
        }
        return roles[0];
    }

    default String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    default String displayName() {
        // Casts this to Enum, so only enum implementations can rely on this default.
        return GOTNpcNames.displayName((Enum<?>) this);
    }

    default Trade trade() {
        return Trade.NONE;
    }

    default boolean legendary() {
        return false;
    }

    default int alignmentBonus() {
        // Legendary is checked first: a legendary PASSIVE role still gets 10. Otherwise a
        // non-PASSIVE role gets 2 and a PASSIVE one gets 1.
        return legendary() ? 10 : activeCombatant() ? 2 : 1;
    }

    default float collisionScale() {
        return 1.0F;
    }

    default boolean activeCombatant() {
        return combat() != Combat.PASSIVE;
    }

    default boolean ordinaryCivilian() {
        return !legendary() && combat() == Combat.PASSIVE;
    }

    default float scale() {
        return 1.0F;
    }

    /**
     * By default the texture name is the id, for example yohn_royce, with an empty base suffix and
     * an _outfit overlay suffix. hasLegendaryOverlay is true only for legendary roles unless an
     * enum overrides it.
     */
    default String legendaryTexture() {
        return id();
    }

    default String legendaryBaseSuffix() {
        return "";
    }

    default String legendaryOverlaySuffix() {
        return "_outfit";
    }

    default boolean hasLegendaryOverlay() {
        return legendary();
    }

    enum Combat {
        PASSIVE,
        MELEE,
        ARCHER,
        HYBRID,
        AXE_THROWER
    }

    enum Trade {
        NONE,
        MERCHANT
    }

    enum Gender {
        MALE,
        FEMALE,
        RANDOM
    }
}
