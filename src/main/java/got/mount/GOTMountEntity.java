package got.mount;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A horse of the realm that NPCs ride into battle. */
public class GOTMountEntity extends PathfinderMob {
	public GOTMountEntity(EntityType<? extends GOTMountEntity> type, Level level) {
		super(type, level);
	}

	public void equipHorseArmor(ItemStack stack) {
		m_8061_(EquipmentSlot.CHEST, stack);
	}

	public boolean mountNpc(Mob rider) {
		return rider != null && rider.m_6084_() && m_6084_() && rider.m_7998_(this, true);
	}
}
