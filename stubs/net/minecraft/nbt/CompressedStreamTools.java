// Stand-in for Minecraft's CompressedStreamTools: writes and reads a root NBTTagCompound as binary NBT, gzipped or plain.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools {
    public static NBTTagCompound func_74796_a(InputStream input) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input)));
        try {
            return func_74794_a(data);
        } finally {
            data.close();
        }
    }

    public static void func_74799_a(NBTTagCompound compound, OutputStream output) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(output)));
        try {
            func_74800_a(compound, data);
        } finally {
            data.close();
        }
    }

    /** Writes the root compound uncompressed: type id, empty name, payload. */
    public static void func_74800_a(NBTTagCompound compound, DataOutput output) throws IOException {
        output.writeByte(compound.func_74732_a());
        output.writeUTF("");
        compound.write(output);
    }

    public static NBTTagCompound func_74794_a(DataInputStream input) throws IOException {
        return read(input);
    }

    private static NBTTagCompound read(DataInput input) throws IOException {
        byte id = input.readByte();
        // Rejects a non-compound root from its id byte alone, before the name or payload is read.
        // Minecraft reads the whole tag first and then throws this IOException.
        if (id != 10) {
            throw new IOException("Root tag must be a named compound tag");
        }
        input.readUTF();
        NBTTagCompound compound = new NBTTagCompound();
        compound.read(input);
        return compound;
    }
}
