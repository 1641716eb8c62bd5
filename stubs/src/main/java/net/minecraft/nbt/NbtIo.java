// Stand-in for Minecraft 1.20.1's NbtIo: only the members the got mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Reads gzipped NBT into the stand-in's tags; lists of plain numbers or strings are read past and left out. */
public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag m_128939_(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        if (data.readByte() != 10) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(data, 10);
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        return switch (type) {
            // Numbers and strings go into compounds as plain Java values, not as tag objects as in
            // Minecraft.
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 4 -> in.readLong();
            case 5 -> in.readFloat();
            case 6 -> in.readDouble();
            case 7 -> {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                yield bytes;
            }
            case 8 -> in.readUTF();
            case 9 -> {
                int element = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    if (read(in, element) instanceof Tag tag) {
                        list.add(tag);
                    }
                }
                yield list;
            }
            case 10 -> {
                CompoundTag tag = new CompoundTag();
                for (int child = in.readByte(); child != 0; child = in.readByte()) {
                    tag.put(in.readUTF(), read(in, child));
                }
                yield tag;
            }
            case 11, 12 -> {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    // Int arrays come back as long[] here, like long arrays; Minecraft keeps them
                    // as int array tags.
                    values[i] = type == 11 ? in.readInt() : in.readLong();
                }
                yield values;
            }
            default -> throw new IOException("Unknown tag type " + type);
        };
    }
}
