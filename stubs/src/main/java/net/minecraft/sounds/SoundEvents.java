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

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation(name));
    }
}
