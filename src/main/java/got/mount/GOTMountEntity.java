package got.mount;

import got.npc.hiring.GOTHiredMountController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A horse of Westeros and Essos, ridden by players and by NPCs (knights, Dothraki, hired riders). */
public class GOTMountEntity extends Animal {
    public GOTMountEntity(EntityType<? extends GOTMountEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the mob defaults and sets two attributes, to 30.0 and 0.25.
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 30.0D)
            .m_22268_(Attributes.f_22279_, 0.25D);
    }

    /** An NPC's horse stays in the world as long as its rider. */
    public void prepareAsNpcMount() {
        m_21530_();
    }

    /** Seats the rider; false if the horse is gone or already carries someone. */
    public boolean mountNpc(Mob rider) {
        // Also refuses a rider for which m_20159_ is true.
        if (!m_6084_() || m_146895_() != null || rider.m_20159_()) {
            return false;
        }
        // The result of this call is returned, so seating can still fail here.
        return rider.m_7998_(this, true);
    }

    public void equipHorseArmor(ItemStack armor) {
        m_8061_(EquipmentSlot.CHEST, armor.m_41777_());
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        // Always returns null; no offspring is created here.
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // A hired rider's orders steer first; otherwise the horse carries its rider to what it fights.
        if (!m_9236_().f_46443_ && m_146895_() instanceof Mob rider && !GOTHiredMountController.tick(this, rider)) {
            LivingEntity target = rider.m_5448_();
            // Only a living target is chased.
            if (target != null && target.m_6084_()) {
                // Chases at 1.2, issued again on every tick while the target lives.
                m_21573_().m_5624_(target, 1.2D);
            }
        }
    }
}
