/*
 * Binds the basic NPC entity to GoldenCompanyNpcRole and passes the strings golden_company and
 * GoldenCompany to the superclass. roleById turns stored ids back into roles through
 * GoldenCompanyNpcRole.byId.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class GOTGoldenCompanyNpcEntity extends GOTBasicNpcEntity<GoldenCompanyNpcRole> {
    public GOTGoldenCompanyNpcEntity(EntityType<? extends GOTGoldenCompanyNpcEntity> type, Level level) {
        super(type, level, "golden_company", "GoldenCompany");
    }

    protected GoldenCompanyNpcRole roleById(String id) {
        return GoldenCompanyNpcRole.byId(id);
    }
}
