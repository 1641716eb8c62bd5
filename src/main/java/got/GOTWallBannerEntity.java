package got;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A banner hanging on a wall, facing away from it. */
public class GOTWallBannerEntity extends GOTBannerEntity {
    public GOTWallBannerEntity(EntityType<? extends GOTWallBannerEntity> type, Level level) {
        super(type, level);
    }
}
