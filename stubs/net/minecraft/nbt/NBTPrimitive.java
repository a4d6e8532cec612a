// Stand-in for Minecraft's NBTPrimitive and its numeric tags (byte 1, short 2, int 3, long 4, float 5, double 6): one number, readable as any numeric type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTPrimitive extends NBTBase {
    private final byte type;
    private Number data;

    NBTPrimitive(int type, Number data) {
        this.type = (byte) type;
        this.data = data;
    }

    /**
     * These getters truncate float and double data toward zero, so -1.5 gives -1. Minecraft's
     * float and double tags floor first, so -1.5 gives -2.
     */
    public byte func_150290_f() {
        return data.byteValue();
    }

    public short func_150289_e() {
        return data.shortValue();
    }

    public int func_150287_d() {
        return data.intValue();
    }

    public long func_150291_c() {
        return data.longValue();
    }

    public float func_150288_h() {
        return data.floatValue();
    }

    public double func_150286_g() {
        return data.doubleValue();
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTPrimitive(type, data);
    }

    @Override
    void write(DataOutput output) throws IOException {
        switch (type) {
            case 1: output.writeByte(data.byteValue()); break;
            case 2: output.writeShort(data.shortValue()); break;
            case 3: output.writeInt(data.intValue()); break;
            case 4: output.writeLong(data.longValue()); break;
            case 5: output.writeFloat(data.floatValue()); break;
            default: output.writeDouble(data.doubleValue());
        }
    }

    @Override
    void read(DataInput input) throws IOException {
        switch (type) {
            case 1: data = input.readByte(); break;
            case 2: data = input.readShort(); break;
            case 3: data = input.readInt(); break;
            case 4: data = input.readLong(); break;
            case 5: data = input.readFloat(); break;
            default: data = input.readDouble();
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTPrimitive && type == ((NBTPrimitive) other).type && data.equals(((NBTPrimitive) other).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    /**
     * Prints the bare number, without the b, s, L, f or d suffix that Minecraft adds.
     */
    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
