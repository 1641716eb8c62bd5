/*
 * Sothoryos NPC entity: passes the id sothoryos and the label Sothoryos to GOTBasicNpcEntity and
 * maps stored role ids back through SothoryosNpcRole.byId.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GOTSothoryosNpcEntity extends GOTBasicNpcEntity<SothoryosNpcRole> {
    public GOTSothoryosNpcEntity(EntityType<? extends GOTSothoryosNpcEntity> type, Level level) {
        super(type, level, "sothoryos", "Sothoryos");
    }

    protected SothoryosNpcRole roleById(String id) {
        return SothoryosNpcRole.byId(id);
    }
}
