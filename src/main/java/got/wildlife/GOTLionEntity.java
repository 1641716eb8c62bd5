/*
 * Defines a breedable animal with attribute defaults, goals that hunt sheep and cows and strike
 * back when hurt, and extra death drops. The static createAttributes builder stands apart from any
 * instance, m_8099_ fills the two goal lists f_21345_ and f_21346_, and m_7472_ adds fur and meat
 * after calling the superclass version. The breeding hook m_142606_ delegates to
 * getBreedOffspring, which builds the child from whatever m_6095_() returns instead of a fixed
 * registry entry.
 */
package got.wildlife;

import got.GOTItems;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GOTLionEntity extends Animal {

    public GOTLionEntity(EntityType<? extends Animal> type, Level world) {
        super(type, world);
        f_21364_ = 6;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40).m_22268_(Attributes.f_22279_, 0.22).m_22268_(Attributes.f_22281_, 4).m_22268_(Attributes.f_22277_, 28);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence within each list, so FloatGoal at 0 beats the melee attack
        // at 1, which in turn beats breeding at 3.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.35, true));
        f_21345_.m_25352_(3, new BreedGoal(this, 1.0));
        f_21345_.m_25352_(5, new FollowParentGoal(this, 1.1));
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // f_21346_ gets only target-choosing goals: retaliation ranks 1, ahead of hunting sheep at
        // 2 and cows at 3.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(GOTLionEntity.class));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Sheep.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Cow.class, true));
    }

    @Override
    public boolean m_6898_(ItemStack itemStack) {
        // True for a stack matching either of the two vanilla items, false for anything else.
        return itemStack.m_150930_(Items.f_42579_) || itemStack.m_150930_(Items.f_42658_);
    }

    @Nullable
    public GOTLionEntity getBreedOffspring(ServerLevel world, AgeableMob mate) {

        // The mate is never read, and the child comes from m_6095_(), so a GOTLionessEntity
        // calling this inherited method gets whatever its own m_6095_() creates; the cast holds
        // only while that creates a GOTLionEntity or a subclass.
        return (GOTLionEntity) this.m_6095_().m_20615_(world);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // the bound is re-rolled on every pass
        for (int j = 0; j < 1 + f_19796_.m_188503_(2) + f_19796_.m_188503_(looting + 1); ++j) {
            // The loop check draws again from f_19796_ each time, so with looting 0 a run might
            // check 0 < 1+1+0 = 2 and drop one fur, then check 1 < 1+0+0 = 1 and stop; looting + 1
            // keeps that argument at 1 rather than 0.
            this.m_19998_(GOTItems.FUR.get());
        }
        for (int j = 0; j < 1 + f_19796_.m_188503_(3) + f_19796_.m_188503_(looting + 1); ++j) {
            // m_6060_() is checked for each drop, picking LION_COOKED when true and LION_RAW
            // otherwise; this loop draws from m_188503_(3), not 2.
            this.m_19998_(this.m_6060_() ? GOTItems.LION_COOKED.get() : GOTItems.LION_RAW.get());
        }
    }

    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) {
        // Delegating keeps the breeding hook and the public helper in step, null result included.
        return getBreedOffspring(world, mate);
    }
}
