// Stand-in for Minecraft's NBTTagShort: an NBT tag holding one short.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTPrimitive {
    private short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    @Override
    protected Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 2;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagShort(data);
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeShort(data);
    }

    @Override
    void read(DataInput input) throws IOException {
        data = input.readShort();
    }
}
