// Stand-in for Minecraft's NBTTagDouble: an NBT tag holding one double.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagDouble extends NBTPrimitive {
    private double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    @Override
    protected Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagDouble(data);
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    void read(DataInput input) throws IOException {
        data = input.readDouble();
    }
}
