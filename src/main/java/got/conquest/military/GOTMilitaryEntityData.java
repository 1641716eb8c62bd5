/*
 * Writes and reads the template inside a single root compound of the entity's persistent data, so
 * clear() can drop the whole link with one removal.
 */
package got.conquest.military;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

/** Persistent link between a spawned faction warrior and its exact modded unit template. */
public final class GOTMilitaryEntityData {
    private static final String ROOT = "GOTConquestMilitary";
    private static final String TEMPLATE = "Template";

    private GOTMilitaryEntityData() {
    }

    /**
     * Does nothing if the entity or template is null. Otherwise replaces any earlier root compound
     * wholesale rather than merging into it.
     */
    public static void setTemplate(Entity entity, GOTMilitaryUnitTemplate template) {
        if (entity == null || template == null) {
            return;
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_(TEMPLATE, template.save());
        entity.getPersistentData().m_128365_(ROOT, root);
    }

    /**
     * Returns null when either the root or its template entry is absent, and otherwise decodes
     * through GOTMilitaryUnitTemplate.load.
     */
    @Nullable
    public static GOTMilitaryUnitTemplate template(Entity entity) {
        if (entity == null || !entity.getPersistentData().m_128441_(ROOT)) {
            return null;
        }
        CompoundTag root = entity.getPersistentData().m_128469_(ROOT);
        if (!root.m_128441_(TEMPLATE)) {
            return null;
        }
        return GOTMilitaryUnitTemplate.load(root.m_128469_(TEMPLATE));
    }

    public static void clear(Entity entity) {
        if (entity != null) {
            entity.getPersistentData().m_128473_(ROOT);
        }
    }
}
