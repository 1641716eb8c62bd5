// Stand-in for Minecraft 1.20.1's SoundEvents: the vanilla sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11677_ = sound("item.armor.equip_generic");
    public static final SoundEvent f_11687_ = sound("block.dispenser.launch");
    public static final SoundEvent f_11937_ = sound("block.fire.extinguish");
    public static final SoundEvent f_11942_ = sound("item.flintandsteel.use");
    public static final SoundEvent f_12457_ = sound("block.sweet_berry_bush.pick_berries");
    public static final SoundEvent f_12512_ = sound("entity.tnt.primed");
    public static final SoundEvent f_11861_ = sound("block.fence_gate.open");
    public static final SoundEvent f_11860_ = sound("block.fence_gate.close");

    public static final SoundEvent f_12382_ = sound("entity.skeleton.shoot");
    public static final SoundEvent f_12509_ = sound("entity.villager.yes");
    public static final SoundEvent f_12473_ = sound("entity.snowball.throw");
    public static final SoundEvent f_11705_ = sound("entity.blaze.shoot");
    public static final SoundEvent f_11874_ = sound("entity.ghast.shoot");
    public static final SoundEvent f_11862_ = sound("entity.evoker.cast_spell");
    public static final SoundEvent f_12356_ = sound("entity.ravager.ambient");
    public static final SoundEvent f_12359_ = sound("entity.ravager.death");
    public static final SoundEvent f_12360_ = sound("entity.ravager.hurt");
    public static final SoundEvent f_12617_ = sound("entity.wolf.growl");
    public static final SoundEvent f_12618_ = sound("entity.wolf.death");
    public static final SoundEvent f_12621_ = sound("entity.wolf.hurt");

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }
}
