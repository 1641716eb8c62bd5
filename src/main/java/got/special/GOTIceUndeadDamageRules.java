/*
 * Decides which damage sources can hurt the ice undead. The Night King takes damage only from a
 * living attacker whose held item's registry path contains valyrian, obsidian or dragonglass.
 * Wights and walkers also take damage from any source in the checked DamageTypeTags tag.
 */
package got.special;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** What can hurt the ice undead: Valyrian steel and dragonglass; wights and white walkers also burn. */
public final class GOTIceUndeadDamageRules {

	private GOTIceUndeadDamageRules() {
	}

	public static boolean canDamageNightKing(DamageSource source) {
		// Only a living causing entity's held item counts; any other source never passes.
		return source.m_7639_() instanceof LivingEntity attacker && isIceBane(attacker.m_21205_());
	}

	public static boolean canDamageWightOrWalker(DamageSource source) {
		return source.m_269533_(DamageTypeTags.f_268745_) || canDamageNightKing(source);
	}

	private static boolean isIceBane(ItemStack weapon) {
		// An item with no registry key never counts.
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(weapon.m_41720_());
		if (id == null) {
			return false;
		}
		String name = id.m_135815_();
		// Substring match, so any item path containing one of the words passes, e.g.
		// valyrian_sword.
		return name.contains("valyrian") || name.contains("obsidian") || name.contains("dragonglass");
	}
}
