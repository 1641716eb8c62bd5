/*
 * Tags an entity's persistent data with the battle, side and kind it belongs to, under one
 * compound stored at ROOT, and reads that tag back as a Marker. mark writes the compound, marker
 * decodes it and clear removes it, so all three rely on the key names "Battle", "Side", "Kind" and
 * "Template".
 */
package got.conquest.military;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class GOTBattleEntityData {
    private static final String ROOT = "GOTConquestBattle";

    private GOTBattleEntityData() {
    }

    public enum Kind {
        TROOP,
        BANNER
    }

    public record Marker(UUID battleId, GOTBattleState.Side side, Kind kind, String templateKey) {
    }

    public static void mark(Entity entity, UUID battleId, GOTBattleState.Side side, Kind kind, String templateKey) {
        // A missing entity, battle id, side or kind leaves the entity untouched; only templateKey
        // may be null, and it is then stored as an empty string.
        if (entity == null || battleId == null || side == null || kind == null) {
            return;
        }
        CompoundTag data = new CompoundTag();
        data.m_128362_("Battle", battleId);
        data.m_128359_("Side", side.name());
        data.m_128359_("Kind", kind.name());
        data.m_128359_("Template", templateKey == null ? "" : templateKey);
        entity.getPersistentData().m_128365_(ROOT, data);
    }

    @Nullable
    public static Marker marker(Entity entity) {
        if (entity == null || !entity.getPersistentData().m_128441_(ROOT)) {
            return null;
        }
        CompoundTag data = entity.getPersistentData().m_128469_(ROOT);
        if (!data.m_128403_("Battle")) {
            return null;
        }
        // A stored side or kind name that matches no enum constant makes valueOf throw; that, like
        // any other runtime failure here, is reported as no marker.
        try {
            return new Marker(data.m_128342_("Battle"), GOTBattleState.Side.valueOf(data.m_128461_("Side")),
                    Kind.valueOf(data.m_128461_("Kind")), data.m_128461_("Template"));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public static void clear(Entity entity) {
        if (entity != null) {
            entity.getPersistentData().m_128473_(ROOT);
        }
    }
}
