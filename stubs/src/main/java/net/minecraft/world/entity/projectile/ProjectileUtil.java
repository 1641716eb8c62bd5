// Stand-in for Minecraft 1.20.1's ProjectileUtil: only the members the got mod calls. The NPC files call the
// 1.20.5+ form of getWeaponHoldingHand (a predicate of the item), so that is the form declared here.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static InteractionHand getWeaponHoldingHand(LivingEntity entity, Predicate<Item> weapon) {
        return weapon.test(entity.m_21205_().m_41720_()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }
}
