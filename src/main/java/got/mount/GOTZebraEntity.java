package got.mount;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A zebra, ridden like a horse. */
public class GOTZebraEntity extends GOTMountEntity {
    public GOTZebraEntity(EntityType<? extends GOTZebraEntity> type, Level level) {
        super(type, level);
    }
}
