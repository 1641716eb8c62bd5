// Stand-in for Minecraft 1.20.1's Property: a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String m_61708_() {
        return name;
    }

    public Class<T> m_61709_() {
        return clazz;
    }

    public abstract Collection<T> m_6908_();

    /** The value written as it is in a block-state string ("east", "true", "3"), if the property has it. */
    public Optional<T> m_6215_(String value) {
        return m_6908_().stream().filter(v -> (v instanceof StringRepresentable s ? s.m_7912_() : v.toString()).equals(value)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
