/*
 * A bear animal that keeps an anger countdown alongside its target. When m_6469_ reports a landed
 * hit from a living source, the bear angers itself, or, if m_6162_ is true for it, angers every
 * GOTBearEntity nearby for which m_6162_ is false. becomeAngryAt sets the target and resets
 * angryTicks to 200, and m_8107_ counts it down on the server and drops a Player target at zero.
 * The counter is written to and read from the entity tag, so it survives a reload; death drops a
 * random amount of fur.
 */
package got.wildlife;

import got.GOTItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GOTBearEntity extends Animal {
	/**
	 * Ticks left before a Player target is dropped; 0 means no countdown is running.
	 */
	private int angryTicks;

	public GOTBearEntity(final EntityType<? extends GOTBearEntity> type, final Level level) {
		super(type, level);
		f_21364_ = 5;
	}

	/**
	 * Returns 40.0, the same figure createAttributes gives Attributes.f_22276_.
	 */
	protected double legacyHealth() {
		return 40.0;
	}

	protected double legacyDamage() {
		return 4.0;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 40.0)
				.m_22268_(Attributes.f_22279_, 0.22)
				.m_22268_(Attributes.f_22281_, 4.0)
				.m_22268_(Attributes.f_22277_, 24.0);
	}

	/**
	 * Lower numbers win in the goal selector, so melee at 1 outranks panic at 2; TemptGoal uses
	 * the same two items that m_6898_ accepts.
	 */
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4D, true));
		f_21345_.m_25352_(2, new PanicGoal(this, 1.4D));
		f_21345_.m_25352_(3, new BreedGoal(this, 1.0D));
		f_21345_.m_25352_(4, new TemptGoal(this, 1.2D, Ingredient.m_43929_(Items.f_42526_, Items.f_42527_), false));
		f_21345_.m_25352_(5, new FollowParentGoal(this, 1.2D));
		f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
	}

	public boolean m_6469_(final DamageSource source, final float amount) {
		// Super runs first so anger follows only a hit that landed; a refused hit returns false
		// and changes nothing.
		final boolean hurt = super.m_6469_(source, amount);
		final Entity attacker = source.m_7639_();
		if (hurt && attacker instanceof final LivingEntity living) {
			if (m_6162_()) {
				// A hurt cub turns nearby adult bears against the attacker
				final List<GOTBearEntity> adults = m_9236_().m_6443_(GOTBearEntity.class, m_20191_().m_82400_(12.0D), adult -> !adult.m_6162_());
				// The predicate skips any bear whose m_6162_ is true, so the hurt cub itself and
				// other cubs are not angered.
				adults.forEach(adult -> adult.becomeAngryAt(living));
			} else {
				becomeAngryAt(living);
			}
		}
		return hurt;
	}

	protected void becomeAngryAt(final LivingEntity target) {
		m_6710_(target);
		// Overwritten on every call, so repeated hits restart the 200-tick window rather than
		// adding to it.
		angryTicks = 200;
	}

	public void m_8107_() {
		super.m_8107_();
		// The decrement runs only on the server side and only while the counter is positive, so it
		// never drops below 0; the target is cleared only on the tick it reaches exactly 0 and
		// only if it is a Player, so any other target is kept.
		if (!m_9236_().f_46443_ && angryTicks > 0 && --angryTicks == 0 && m_5448_() instanceof Player) {
			m_6710_(null);
		}
	}

	public boolean m_6898_(final ItemStack stack) {
		return stack.m_150930_(Items.f_42526_) || stack.m_150930_(Items.f_42527_);
	}

	@Nullable
	public GOTBearEntity getBreedOffspring(final ServerLevel level, final AgeableMob mate) {
		// The offspring is a fresh instance of this entity's own type; the mate is not consulted.
		return (GOTBearEntity) m_6095_().m_20615_(level);
	}

	protected void m_7472_(final DamageSource source, final int looting, final boolean recentlyHit) {
		super.m_7472_(source, looting, recentlyHit);
		// For example, looting 0 gives 1 to 3 fur and looting 2 gives 1 to 5.
		final int fur = 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1);
		for (int i = 0; i < fur; ++i) {
			m_19998_((ItemLike) GOTItems.FUR.get());
		}
	}

	public void m_7380_(final CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("GOTAngryTicks", angryTicks);
	}

	public void m_7378_(final CompoundTag tag) {
		super.m_7378_(tag);
		// Reads back the key written by m_7380_.
		angryTicks = tag.m_128451_("GOTAngryTicks");
	}

	@Nullable
	public AgeableMob m_142606_(final ServerLevel level, final AgeableMob mob) {
		return getBreedOffspring(level, mob);
	}
}
