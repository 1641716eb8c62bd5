/*
 * Subclass of GOTLionEntity adding nothing, so it shares every goal, drop and breeding method.
 */
package got.wildlife;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public final class GOTLionessEntity extends GOTLionEntity {

    public GOTLionessEntity(EntityType<? extends Animal> type, Level world) {
        super(type, world);
    }
}
