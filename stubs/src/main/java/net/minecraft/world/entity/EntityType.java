// Stand-in for Minecraft 1.20.1's EntityType: a named kind of entity with its size, and the factory that makes one.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A type made with the public constructor has no factory, so both constant types create null,
 * while the game's item type makes an ItemEntity; the builder drops the mob category.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>("item", 0.25F, 0.25F);
    public static final EntityType<Player> f_20532_ = new EntityType<>("player", 0.6F, 1.8F);
    private final String name;
    private final float width;
    private final float height;
    private final EntityFactory<T> factory;

    public EntityType(String name, float width, float height) {
        this(name, width, height, null);
    }

    private EntityType(String name, float width, float height, EntityFactory<T> factory) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    public float m_20678_() {
        return width;
    }

    public float m_20679_() {
        return height;
    }

    public String m_20675_() {
        return "entity." + (name.contains(":") ? name : "minecraft:" + name).replace(':', '.');
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(id, width, height, factory);
        }
    }
}
