/*
 * Defines a breedable animal that fights back when hurt, follows entities holding one vanilla item
 * and breeds with that same item. m_8099_ orders melee, breeding, tempting, following a parent and
 * strolling. The breeding hook m_142606_ delegates to getBreedOffspring, which always creates a
 * GOTEntities.SWAN instance.
 */
package got.wildlife;

import got.GOTEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public final class GOTSwanEntity extends Animal {

    public GOTSwanEntity(EntityType<? extends Animal> type, Level level) {
        super(type, level);
        f_21364_ = 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 8.0)
            .m_22268_(Attributes.f_22279_, 0.22)
            .m_22268_(Attributes.f_22281_, 2.0)
            .m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // HurtByTargetGoal is its only target source, so this attack runs only against something
        // that hurt it.
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4, true));
        f_21345_.m_25352_(2, new BreedGoal(this, 1.0));
        // Uses the same item as m_6898_; changing one without the other would split the lure from
        // the breeding item.
        f_21345_.m_25352_(3, new TemptGoal(this, 1.1, Ingredient.m_43929_(Items.f_42404_), false));
        f_21345_.m_25352_(4, new FollowParentGoal(this, 1.1));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        // Unlike the lion, m_26044_ is given no classes here.
        f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
    }

    @Override
    public boolean m_6898_(ItemStack itemStack) {
        return itemStack.m_150930_(Items.f_42404_);
    }

    public Animal getBreedOffspring(ServerLevel world, AgeableMob mate) {
        // Ignores the mate and its own type, always creating the fixed SWAN registry entry.
        return GOTEntities.SWAN.get().m_20615_(world);
    }

    @Override
    public AgeableMob m_142606_(ServerLevel world, AgeableMob mate) {
        return getBreedOffspring(world, mate);
    }
}
