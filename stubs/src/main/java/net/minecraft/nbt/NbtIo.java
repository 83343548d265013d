// Stand-in for Minecraft's NbtIo (not available here): only what the stand-in host calls (reading .nbt structure templates).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Reads gzipped binary NBT: big-endian, a named root compound; a named tag is its id byte, a u16-length modified
 * UTF-8 name and its payload (ids 1 byte .. 12 long array; a list is element id, int count, payloads).
 */
public final class NbtIo {
    private NbtIo() { }

    public static CompoundTag readCompressed(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        byte id = in.readByte();
        if (id != 10) throw new IOException("Root tag is not a compound: " + id);
        in.readUTF();
        return (CompoundTag) payload(in, id);
    }

    /**
     * No nesting limit here; the game's reader throws past depth 512.
     */
    private static Tag payload(DataInputStream in, byte id) throws IOException {
        switch (id) {
            case 1: return new CompoundTag.Value(id, in.readByte());
            case 2: return new CompoundTag.Value(id, in.readShort());
            case 3: return new CompoundTag.Value(id, in.readInt());
            case 4: return new CompoundTag.Value(id, in.readLong());
            case 5: return new CompoundTag.Value(id, in.readFloat());
            case 6: return new CompoundTag.Value(id, in.readDouble());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new CompoundTag.Value(id, a); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte element = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(payload(in, element));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String name = in.readUTF();
                    tag.m_128365_(name, payload(in, t));
                }
                return tag;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                // Four ints are how a UUID is stored; the stand-in's CompoundTag keeps those as a UUID.
                return new CompoundTag.Value(id, a.length == 4
                        ? new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL) : a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new CompoundTag.Value(id, a);
            }
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
