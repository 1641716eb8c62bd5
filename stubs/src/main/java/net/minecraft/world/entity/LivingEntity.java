// Stand-in for Minecraft 1.20.1's LivingEntity: health, hands and equipment, and mob effects that run out.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final RandomSource random = RandomSource.m_216327_();
    private float health;
    private boolean dead;
    private InteractionHand usingHand;
    private int useItemRemaining;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    public RandomSource m_217043_() {
        return random;
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return 20.0F;
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || amount <= 0) {
            return false;
        }
        m_21153_(health - amount);
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (!dead) {
            dead = true;
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        }
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        return damage > 0 && m_6469_(source, damage);
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public void m_21190_(InteractionHand hand) {
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && stack.m_41720_().m_8105_(stack) > 0) {
            usingHand = hand;
            useItemRemaining = stack.m_41720_().m_8105_(stack);
        }
    }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = effects.get(effect.m_19544_());
        if (current == null || effect.m_19557_() > current.m_19557_() || effect.m_19564_() > current.m_19564_()) {
            effects.put(effect.m_19544_(), effect);
            return true;
        }
        return false;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tickDown());
        if (usingHand != null && --useItemRemaining <= 0) {
            InteractionHand hand = usingHand;
            usingHand = null;
            ItemStack stack = m_21120_(hand);
            m_21008_(hand, stack.m_41720_().m_5922_(stack, m_9236_(), this));
        }
    }
}
