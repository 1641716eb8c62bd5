// Stand-in for Minecraft 1.20.1's LivingEntity: attributes and health, hands and equipment, mob effects that run out,
// hurt and death with its drops.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes;
    private float health;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTime;
    protected LivingEntity lastHurtMob;
    private boolean dead;
    private InteractionHand usingHand;
    private int useItemRemaining;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        this.attributes = supplier != null ? supplier.createInstances()
            : new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22265_().createInstances();
        this.health = m_21233_();
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            m_21153_(tag.m_128457_("Health"));
        }
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    /**
     * Unlike Minecraft's hurt, this one applies no armour and no invulnerability window after a
     * hit, so several hits in one tick each take full damage.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_21224_() || m_20147_() || amount <= 0
            || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        m_21153_(health - amount);
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTime = f_19797_;
        }
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /**
     * Drops come only through m_7472_, with looting always 0 and recentlyHit true when the killing
     * source's entity is a player; Minecraft also drops loot-table items and equipment and reads
     * looting and recent player hits from game state.
     */
    public void m_6667_(DamageSource source) {
        if (!dead) {
            dead = true;
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            if (!m_9236_().f_46443_) {
                m_7472_(source, 0, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
            }
        }
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /**
     * Minecraft clears this after 100 ticks or once the attacker is dead; this stub keeps the last
     * living attacker until another replaces it.
     */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    // The tick count at which the last hurt by a living attacker came, which tells a new hurt from an old one.
    public int lastHurtByMobTime() {
        return lastHurtByMobTime;
    }

    @Nullable
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public boolean m_6162_() {
        return false;
    }

    // As in Minecraft, a baby stands at half its kind's size.
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(m_6162_() ? 0.5F : 1.0F);
    }

    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public void m_6674_(InteractionHand hand) {
    }

    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public float m_6100_() {
        return 1.0F;
    }

    protected float m_6121_() {
        return 1.0F;
    }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    public void m_8107_() {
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

    public InteractionHand m_7655_() {
        return usingHand == null ? InteractionHand.MAIN_HAND : usingHand;
    }

    public void m_21253_() {
        if (usingHand != null) {
            InteractionHand hand = usingHand;
            usingHand = null;
            ItemStack stack = m_21120_(hand);
            stack.m_41720_().m_5551_(stack, m_9236_(), this, useItemRemaining);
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

    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        return m_7292_(effect);
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.tickDown());
        if (usingHand != null && --useItemRemaining <= 0) {
            InteractionHand hand = usingHand;
            usingHand = null;
            ItemStack stack = m_21120_(hand);
            m_21008_(hand, stack.m_41720_().m_5922_(stack, m_9236_(), this));
        }
        m_8107_();
    }
}
