/*
 * Mossovy NPC entity: passes the id mossovy and the label Mossovy to GOTBasicNpcEntity and maps
 * stored role ids back through MossovyNpcRole.byId.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GOTMossovyNpcEntity extends GOTBasicNpcEntity<MossovyNpcRole> {
    public GOTMossovyNpcEntity(EntityType<? extends GOTMossovyNpcEntity> type, Level level) {
        super(type, level, "mossovy", "Mossovy");
    }

    protected MossovyNpcRole roleById(String id) {
        return MossovyNpcRole.byId(id);
    }
}
