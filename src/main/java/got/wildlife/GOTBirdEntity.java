/*
 * A Parrot subtype carrying an extra BirdType, which it saves under its own key next to the
 * parrot's data; a missing or unknown stored name loads as COMMON.
 */
package got.wildlife;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.level.Level;

/** A small bird of the coasts and woods; its kind picks its look. */
public class GOTBirdEntity extends Parrot {
    /**
     * COMMON until setBirdType or loading changes it.
     */
    private BirdType birdType = BirdType.COMMON;

    public GOTBirdEntity(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
    }

    public void setBirdType(BirdType birdType) {
        this.birdType = birdType;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("GOTBirdType", birdType.name());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Catches both a missing key and a stored name that matches no constant.
        try {
            birdType = BirdType.valueOf(tag.m_128461_("GOTBirdType"));
        } catch (IllegalArgumentException e) {
            birdType = BirdType.COMMON;
        }
    }

    public enum BirdType {
        COMMON
    }
}
