/*
 * Summer Isles NPC entity: passes the id summer_isles and the label SummerIsles, which has no
 * space, to GOTBasicNpcEntity and resolves stored role ids through SummerIslesNpcRole.byId.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GOTSummerIslesNpcEntity extends GOTBasicNpcEntity<SummerIslesNpcRole> {
    public GOTSummerIslesNpcEntity(EntityType<? extends GOTSummerIslesNpcEntity> type, Level level) {
        super(type, level, "summer_isles", "SummerIsles");
    }

    protected SummerIslesNpcRole roleById(String id) {
        return SummerIslesNpcRole.byId(id);
    }
}
