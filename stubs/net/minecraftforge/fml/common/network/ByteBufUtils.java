// Stand-in for Forge's ByteBufUtils: VarInt-prefixed UTF-8 strings and NBT compounds on a Netty buffer.
package net.minecraftforge.fml.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils {

    private static int varIntByteCount(int toCount) {
        return (toCount & 0xFFFFFF80) == 0 ? 1 : ((toCount & 0xFFFFC000) == 0 ? 2 : ((toCount & 0xFFE00000) == 0 ? 3
                : ((toCount & 0xF0000000) == 0 ? 4 : 5)));
    }

    private static int readVarInt(ByteBuf buf, int maxSize) {
        int result = 0;
        int shift = 0;
        int count = 0;
        byte b;
        do {
            b = buf.readByte();
            result |= (b & 0x7F) << shift;
            shift += 7;
            count++;
            if (count > maxSize) {
                throw new IllegalArgumentException("Varint too big for " + maxSize + " bytes");
            }
        } while ((b & 0x80) != 0);
        return result;
    }

    private static void writeVarInt(ByteBuf buf, int value, int maxSize) {
        if (varIntByteCount(value) > maxSize) {
            throw new IllegalArgumentException("Integer is too big for " + maxSize + " bytes");
        }
        while ((value & -128) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /** Length (VarInt, at most 2 bytes, so at most 32767 UTF-8 bytes) then the UTF-8 bytes. */
    public static void writeUTF8String(ByteBuf to, String string) {
        byte[] utf8Bytes = string.getBytes(StandardCharsets.UTF_8);
        if (varIntByteCount(utf8Bytes.length) > 2) {
            throw new IllegalArgumentException("The string is too long for this encoding.");
        }
        writeVarInt(to, utf8Bytes.length, 2);
        to.writeBytes(utf8Bytes);
    }

    public static String readUTF8String(ByteBuf from) {
        int len = readVarInt(from, 2);
        String str = from.toString(from.readerIndex(), len, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + len);
        return str;
    }

    /** As Minecraft's packet buffer: a null tag is the single byte 0, otherwise the uncompressed binary NBT. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag) {
        if (tag == null) {
            to.writeByte(0);
            return;
        }
        try {
            CompressedStreamTools.func_74800_a(tag, new ByteBufOutputStream(to));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static NBTTagCompound readTag(ByteBuf from) {
        if (from.getByte(from.readerIndex()) == 0) {
            from.readByte();
            return null;
        }
        try {
            // This stub reads the tag with no size limit; Forge's packet buffer caps a received
            // tag at 2097152 bytes and throws beyond that.
            return CompressedStreamTools.func_74794_a(new DataInputStream(new ByteBufInputStream(from)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
