// Stand-in for Minecraft 1.20.1 (host): packet buffer on top of a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
    public float readFloat() { return buf.readFloat(); }
    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }
    public double readDouble() { return buf.readDouble(); }
    public FriendlyByteBuf writeDouble(double v) { buf.writeDouble(v); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }

    public FriendlyByteBuf m_130072_(String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        // The length prefix here is a plain 4-byte int holding the UTF-8 byte count, where
        // Minecraft writes a VarInt, so the two wire formats differ.
        buf.writeInt(b.length);
        buf.writeBytes(b);
        return this;
    }

    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }

    public String m_130136_(int max) {
        byte[] b = new byte[buf.readInt()];
        buf.readBytes(b);
        String s = new String(b, StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        return s;
    }

    public String m_130277_() { return m_130136_(32767); }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    public FriendlyByteBuf m_130064_(BlockPos p) {
        // The position goes out as three separate ints (12 bytes) here, while Minecraft packs it
        // into a single long.
        buf.writeInt(p.m_123341_()).writeInt(p.m_123342_()).writeInt(p.m_123343_());
        return this;
    }

    public BlockPos m_130135_() { return new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()); }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A boolean flag marks whether a tag follows here, whereas Minecraft writes a single
        // end-tag byte for a null tag.
        buf.writeBoolean(tag != null);
        if (tag != null) {
            try {
                NbtIo.m_128941_(tag, new ByteBufOutputStream(buf));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public CompoundTag m_130260_() {
        if (!buf.readBoolean()) return null;
        try {
            return NbtIo.m_128928_(new ByteBufInputStream(buf));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The whole saved stack goes out as one NBT tag here, while Minecraft writes a presence flag,
     * the item id, the count and the tag separately.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) { return m_130079_(stack.m_41619_() ? null : stack.save(new CompoundTag())); }

    public ItemStack m_130267_() {
        CompoundTag tag = m_130260_();
        return tag == null ? ItemStack.f_41583_ : ItemStack.of(tag);
    }
}
