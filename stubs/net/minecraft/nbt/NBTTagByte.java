// Stand-in for Minecraft's NBTTagByte: an NBT tag holding one byte.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTPrimitive {
    private byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    @Override
    protected Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagByte(data);
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    void read(DataInput input) throws IOException {
        data = input.readByte();
    }
}
