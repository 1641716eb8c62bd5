// Stand-in for Minecraft 1.20.1's EntityType: a named kind of entity with its size.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", 0.25F, 0.25F);
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", 0.6F, 1.8F);
    private final String name;
    private final float width;
    private final float height;

    public EntityType(String name, float width, float height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    public String m_20675_() {
        return "entity.minecraft." + name;
    }
}
