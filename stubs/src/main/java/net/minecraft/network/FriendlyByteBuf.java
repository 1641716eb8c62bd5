// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: values are read back in the order they were written.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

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

    public int readableBytes() {
        return values.size();
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return put(pos);
    }

    public BlockPos m_130135_() {
        return take(BlockPos.class);
    }

    public FriendlyByteBuf writeInt(int value) {
        return put(value);
    }

    public int readInt() {
        return take(Integer.class);
    }

    public FriendlyByteBuf m_130130_(int value) {
        return put(value);
    }

    public int m_130242_() {
        return take(Integer.class);
    }

    public FriendlyByteBuf writeLong(long value) {
        return put(value);
    }

    public long readLong() {
        return take(Long.class);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return put(value);
    }

    public boolean readBoolean() {
        return take(Boolean.class);
    }

    public FriendlyByteBuf m_130070_(String value) {
        return put(value);
    }

    public String m_130277_() {
        return take(String.class);
    }

    public FriendlyByteBuf m_130077_(UUID value) {
        return put(value);
    }

    public UUID m_130259_() {
        return take(UUID.class);
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return put(tag == null ? new CompoundTag() : tag.m_6426_());
    }

    public CompoundTag m_130260_() {
        return take(CompoundTag.class);
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        return put(stack.m_41777_());
    }

    public ItemStack m_130267_() {
        return take(ItemStack.class);
    }
}
