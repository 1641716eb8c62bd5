// Stand-in for Minecraft 1.20.1's Projectile: an owner, a shot that sets its motion, and a flight that moves it each
// tick and reports what it hits on the way, nearest first (onHitEntity / onHitBlock).
package net.minecraft.world.entity.projectile;

import java.util.Comparator;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Nullable
    public Entity m_19749_() {
        return owner;
    }

    public void m_5602_(@Nullable Entity owner) {
        this.owner = owner;
    }

    /**
     * Inaccuracy is ignored and rotation left alone, unlike Minecraft, which adds random spread
     * scaled by it and turns the projectile to face its motion.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(motion);
    }

    /**
     * The shooter's own motion is not added to the shot, as Minecraft does.
     */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float x = -(float) Math.sin(Math.toRadians(yRot)) * (float) Math.cos(Math.toRadians(xRot));
        float y = -(float) Math.sin(Math.toRadians(xRot + roll));
        float z = (float) Math.cos(Math.toRadians(yRot)) * (float) Math.cos(Math.toRadians(xRot));
        m_6686_(x, y, z, velocity, inaccuracy);
    }

    protected float m_7139_() {
        return 0.0F;
    }

    /**
     * Moves and checks for hits here in quarter-block steps, while Minecraft's Projectile tick
     * moves nothing and leaves flight to subclasses.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        m_20256_(motion.m_82520_(0, -m_7139_(), 0));
        double length = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82480_ * motion.f_82480_ + motion.f_82481_ * motion.f_82481_);
        int steps = Math.max(1, (int) Math.ceil(length / 0.25));
        for (int i = 0; i < steps && !m_213877_(); i++) {
            m_6034_(m_20185_() + motion.f_82479_ / steps, m_20186_() + motion.f_82480_ / steps, m_20189_() + motion.f_82481_ / steps);
            if (m_9236_().f_46443_) {
                continue;
            }
            List<Entity> hits = m_9236_().m_45976_(Entity.class, m_20191_()).stream()
                .filter(e -> e != this && e != owner && !(e instanceof Projectile) && e.m_6084_()).toList();
            if (!hits.isEmpty()) {
                m_6532_(new EntityHitResult(hits.get(0)));
                return;
            }
            if (!m_9236_().m_8055_(m_20183_()).m_60795_()) {
                m_6532_(new BlockHitResult(new Vec3(m_20185_(), m_20186_(), m_20189_()), Direction.UP, m_20183_(), false));
                return;
            }
        }
    }

    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            m_5790_(entityHit);
        } else if (result instanceof BlockHitResult blockHit) {
            m_8060_(blockHit);
        }
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected void m_8060_(BlockHitResult result) {
    }
}
