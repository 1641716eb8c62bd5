/*
 * Binds the basic NPC entity to IbbenNpcRole with the strings ibben and Ibben. roleById resolves
 * stored ids through IbbenNpcRole.byId.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GOTIbbenNpcEntity extends GOTBasicNpcEntity<IbbenNpcRole> {
    public GOTIbbenNpcEntity(EntityType<? extends GOTIbbenNpcEntity> type, Level level) {
        super(type, level, "ibben", "Ibben");
    }

    protected IbbenNpcRole roleById(String id) {
        return IbbenNpcRole.byId(id);
    }
}
