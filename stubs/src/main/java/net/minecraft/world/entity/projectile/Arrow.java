// Stand-in for Minecraft 1.20.1's Arrow: an arrow that may carry mob effects to what it hits.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    private static final EntityType<Arrow> TYPE = new EntityType<>("arrow", 0.5F, 0.5F);
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public Arrow(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }

    public void m_36870_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /**
     * Always a plain arrow here, where Minecraft gives a tipped arrow once effects were added.
     */
    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Items.f_42412_);
    }

    @Override
    protected void m_7761_(LivingEntity living) {
        effects.forEach(effect -> living.m_147207_(effect, m_19749_()));
    }
}
