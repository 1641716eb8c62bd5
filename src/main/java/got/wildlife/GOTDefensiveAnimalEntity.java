/*
 * Base class for animals that swim, breed, follow parents, wander and look around, and that fight
 * whatever damages them. Goals with lower priority numbers are preferred, so the melee attack at 1
 * comes before panic at 2 and before breeding and idling. Retaliation is set up twice, by the
 * hurt-by-target goal and directly in the damage handler, and both skip it while `m_6162_` is
 * true. Breeding yields a new entity of the animal's own type.
 */
package got.wildlife;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A grazing animal that leaves others alone but turns on whatever hurts it; its young flee. */
public abstract class GOTDefensiveAnimalEntity extends Animal {
	protected GOTDefensiveAnimalEntity(final EntityType<? extends Animal> type, final Level level) {
		super(type, level);
	}

	/**
	 * The true flag on the melee goal keeps the chase going when the target is out of sight, and
	 * the attack speed of 1.4 is above the panic speed of 1.25.
	 */
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4D, true));
		f_21345_.m_25352_(2, new PanicGoal(this, 1.25D));
		f_21345_.m_25352_(3, new BreedGoal(this, 1.0D));
		f_21345_.m_25352_(5, new FollowParentGoal(this, 1.1D));
		f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
			// The retaliation target goal starts only when `m_6162_` is false, the same condition
			// the damage handler checks.
			public boolean m_8036_() {
				return !GOTDefensiveAnimalEntity.this.m_6162_() && super.m_8036_();
			}
		});
	}

	public boolean m_6469_(final DamageSource source, final float amount) {
		final boolean hurt = super.m_6469_(source, amount);
		// A target is set only when the damage was taken and its source names a living cause, so
		// damage without one sets no target.
		if (hurt && !m_6162_() && source.m_7639_() instanceof final LivingEntity attacker) {
			m_6710_(attacker);
		}
		return hurt;
	}

	@Nullable
	public AgeableMob m_142606_(final ServerLevel level, final AgeableMob mate) {
		// The offspring is built from this animal's own entity type, so each subclass breeds its
		// own kind without overriding this method.
		return (AgeableMob) m_6095_().m_20615_(level);
	}
}
