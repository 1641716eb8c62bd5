// Stand-in for Minecraft 1.20.1's DamageSource: a named kind of damage and who caused it.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private static final Set<String> FIRE = Set.of("inFire", "onFire", "lava", "fireball", "hotFloor");
    private final String msgId;
    private final Entity entity;

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public Entity m_7639_() {
        return entity;
    }

    // Vanilla's damage type tags come from its own data; the stand-in knows the one tag the mod asks about.
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag == DamageTypeTags.f_268745_ && FIRE.contains(msgId);
    }
}
