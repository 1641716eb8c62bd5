/*
 * Concrete giant that keeps all of GOTGiantBaseEntity's combat and only replaces the drop method:
 * it looks up the item registered as got:fur in ForgeRegistries.ITEMS and, when one is found,
 * drops ten copies of it.
 */
package got.special;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class GOTGiantEntity extends GOTGiantBaseEntity {

	public GOTGiantEntity(EntityType<? extends Monster> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
		ResourceLocation furKey = new ResourceLocation("got", "fur");
		Item fur = ForgeRegistries.ITEMS.getValue(furKey);
		// A null lookup result or Items.f_41852_ means nothing drops at all; the looting and
		// recentlyHit arguments never change the count.
		if (fur != null && fur != Items.f_41852_) {
			for (int i = 0; i < 10; i++) {
				m_19998_(fur);
			}
		}
	}
}
