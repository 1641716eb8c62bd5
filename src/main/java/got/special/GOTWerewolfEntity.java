/*
 * Melee monster with sturdier attributes than the wraith and stone man (40 and 28 where they use
 * 20 and 24), its own sounds at reduced volume, and an item drop scaled by looting. Its goals
 * match the stone man's without door opening: stay afloat, chase and strike, wander, watch
 * players, then target first whoever hurt it and otherwise the nearest Player.
 */
package got.special;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class GOTWerewolfEntity extends Monster {

	public GOTWerewolfEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
		f_21364_ = 8;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 40.0D)
				.m_22268_(Attributes.f_22279_, 0.22D)
				.m_22268_(Attributes.f_22281_, 5.0D)
				.m_22268_(Attributes.f_22277_, 28.0D);
	}

	@Override
	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.4, true));
		f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this));
		f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		// m_188503_(n) returns 0 to n-1, so with no looting the count is 1 to 3; looting 2 adds 0
		// to 2 more, for 1 to 5 in all, and looting of 0 or less adds nothing.
		int count = 1 + f_19796_.m_188503_(3) + (looting > 0 ? f_19796_.m_188503_(looting + 1) : 0);
		for (int i = 0; i < count; i++) {
			// Each call drops a single Items.f_42454_, so the loop produces count separate drops.
			m_19998_(Items.f_42454_);
		}
	}

	@Override
	protected SoundEvent m_7515_() {
		return SoundEvents.f_12617_;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return SoundEvents.f_12621_;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_12618_;
	}

	@Override
	protected float m_6121_() {
		// At 0.5, these sounds play at a third of the giants' 1.5.
		return 0.5f;
	}
}
