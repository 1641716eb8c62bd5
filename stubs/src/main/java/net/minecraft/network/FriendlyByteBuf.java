// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: values are read back in the order they were written.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    private FriendlyByteBuf put(Object value) {
        values.addLast(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private <T> T take(Class<T> type) {
        Object value = values.pollFirst();
        if (!type.isInstance(value)) {
            throw new IndexOutOfBoundsException("Expected " + type.getSimpleName() + " but read " + value);
        }
        return (T) value;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return put(pos);
    }

    public BlockPos m_130135_() {
        return take(BlockPos.class);
    }

    public FriendlyByteBuf m_130130_(int value) {
        // Kept as the same Integer that writeInt keeps, so readInt and m_130242_ read either;
        // Minecraft encodes the two differently.
        return put(value);
    }

    public int m_130242_() {
        return take(Integer.class);
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return put(value);
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return take(type);
    }

    public FriendlyByteBuf m_130072_(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String longer than " + maxLength);
        }
        return put(value);
    }

    public String m_130136_(int maxLength) {
        // maxLength is ignored; Minecraft's read throws DecoderException for a longer string.
        return take(String.class);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return put(value);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return put(value);
    }

    public float readFloat() {
        return take(Float.class);
    }

    public FriendlyByteBuf writeInt(int value) {
        return put(value);
    }

    public FriendlyByteBuf writeLong(long value) {
        return put(value);
    }

    public long readLong() {
        return take(Long.class);
    }

    public FriendlyByteBuf m_130077_(UUID value) {
        return put(value);
    }

    public UUID m_130259_() {
        return take(UUID.class);
    }

    public int readInt() {
        return take(Integer.class);
    }

    public boolean readBoolean() {
        return take(Boolean.class);
    }
}
