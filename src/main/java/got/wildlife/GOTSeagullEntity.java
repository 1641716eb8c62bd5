/*
 * GOTBirdEntity subclass that sets its bird type to COMMON right after the superclass constructor
 * runs.
 */
package got.wildlife;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.level.Level;

public final class GOTSeagullEntity extends GOTBirdEntity {

    public GOTSeagullEntity(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
        this.setBirdType(BirdType.COMMON);
    }
}
