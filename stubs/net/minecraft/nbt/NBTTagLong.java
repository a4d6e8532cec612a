// Stand-in for Minecraft's NBTTagLong: an NBT tag holding one long.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagLong extends NBTPrimitive {
    private long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    @Override
    protected Number value() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 4;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagLong(data);
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    void read(DataInput input) throws IOException {
        data = input.readLong();
    }
}
