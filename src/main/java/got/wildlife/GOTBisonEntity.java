/*
 * A Cow subclass with its own attribute values, a goal set that lets it fight back, a horizontal
 * knockback on each landed hit, and a larger drop table. Its HurtByTargetGoal is configured
 * through m_26044_ with GOTBisonEntity.class. Breeding yields a new entity of its own type.
 * hornItem is a protected hook, so a subclass can change the horn that every death drops.
 */
package got.wildlife;

import got.GOTItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GOTBisonEntity extends Cow {
	public GOTBisonEntity(final EntityType<? extends GOTBisonEntity> type, final Level level) {
		super(type, level);
		f_21364_ = 4;
	}

	public static AttributeSupplier.Builder m_28307_() {
		return Mob.m_21552_()
				.m_22268_(Attributes.f_22276_, 30.0)
				.m_22268_(Attributes.f_22279_, 0.22)
				.m_22268_(Attributes.f_22281_, 4.0)
				.m_22268_(Attributes.f_22277_, 20.0);
	}

	protected void m_8099_() {
		f_21345_.m_25352_(0, new FloatGoal(this));
		f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4D, true));
		f_21345_.m_25352_(2, new PanicGoal(this, 1.25D));
		f_21345_.m_25352_(3, new BreedGoal(this, 1.0D));
		// Only Items.f_42405_ tempts it, unlike the bear, which takes two items.
		f_21345_.m_25352_(4, new TemptGoal(this, 1.1D, Ingredient.m_43929_(Items.f_42405_), false));
		f_21345_.m_25352_(5, new FollowParentGoal(this, 1.1D));
		f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
		f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(GOTBisonEntity.class));
	}

	public boolean m_7327_(final Entity target) {
		// Knockback is applied only when the super call reports a hit.
		final boolean hit = super.m_7327_(target);
		if (hit) {
			// Knock the target away horizontally from the bison
			final double dx = target.m_20185_() - m_20185_();
			final double dz = target.m_20189_() - m_20189_();
			// The 0.001 floor keeps the division finite when both stand at the same x and z; for
			// dx 3 and dz 4, len is 5 and the push is (0.228, 0.18, 0.304).
			final double len = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
			target.m_5997_(dx / len * 0.38D, 0.18D, dz / len * 0.38D);
		}
		return hit;
	}

	@Nullable
	public Cow m_142606_(final ServerLevel level, final AgeableMob mate) {
		// The cast relies on m_6095_ creating an entity that is a Cow, which holds because this
		// class extends Cow.
		return (Cow) m_6095_().m_20615_(level);
	}

	protected Item hornItem() {
		return GOTItems.HORN.get();
	}

	protected void m_7472_(final DamageSource source, final int looting, final boolean recentlyHit) {
		super.m_7472_(source, looting, recentlyHit);
		// Leather and meat are rolled separately, each 2 + 0..2 + 0..looting, so looting 0 gives 2
		// to 4 of each; they add to whatever the super call dropped.
		final int leather = 2 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1);
		final int meat = 2 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1);
		for (int i = 0; i < leather; ++i) {
			m_19998_(Items.f_42454_);
		}
		for (int i = 0; i < meat; ++i) {
			m_19998_(m_6060_() ? Items.f_42580_ : Items.f_42579_);
		}
		// Exactly one horn per call, taken from the overridable hornItem.
		m_19998_(hornItem());
	}

	public boolean m_142079_() {
		return false;
	}
}
