/*
 * A hostile monster. createAttributes lays four attribute values over Monster's base set. m_8099_
 * fills two goal lists: f_21345_ gets floating, melee attack, wandering and looking goals, and
 * f_21346_ gets the retaliation and player-search goals. The constructor sets the inherited field
 * f_21364_ to 10, and m_5825_ always answers true.
 */
package got.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The blizzard of Ulthos: a hostile spirit of snow, drawn like a blaze. */
public class GOTBlizzardEntity extends Monster {
    public GOTBlizzardEntity(EntityType<? extends GOTBlizzardEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Monster's base builder and sets four attributes on it. The builder is
        // returned unbuilt, so the caller finishes it.
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 30.0D)
            .m_22268_(Attributes.f_22279_, 0.25D)
            .m_22268_(Attributes.f_22281_, 5.0D)
            .m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    protected void m_8099_() {
        // In each list a lower number means higher priority. FloatGoal at 0 comes before the melee
        // attack at 2, which in turn outranks strolling at 5 and the look goals at 6 and 7.
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Speed multiplier 1.0. The true argument makes MeleeAttackGoal keep following its target
        // even when it cannot see it.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
        f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.8D));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Retaliating against whoever hurt it, at priority 1, outranks the search for the nearest
        // player at 2. That search passes true, so it only picks players in line of sight.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_5825_() {
        return true;
    }
}
