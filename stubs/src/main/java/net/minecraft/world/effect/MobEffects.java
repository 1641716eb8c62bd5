// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects the mod gives.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331) {
    };

    private MobEffects() {
    }
}
