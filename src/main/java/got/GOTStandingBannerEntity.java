package got;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A banner standing on the ground; a protected one claims the land around it. */
public class GOTStandingBannerEntity extends GOTBannerEntity {
    public static final int CLAIM_RADIUS = 16;

    public GOTStandingBannerEntity(EntityType<? extends GOTStandingBannerEntity> type, Level level) {
        super(type, level);
    }

    public boolean isClaimActive() {
        return protection() != null;
    }

    public AABB getClaimBounds() {
        return new AABB(m_20185_(), m_20186_(), m_20189_(), m_20185_(), m_20186_(), m_20189_()).m_82400_(CLAIM_RADIUS);
    }
}
