// Stand-in for Minecraft's NBTPrimitive: a numeric NBT tag holding one number, readable as any numeric type.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    protected abstract Number value();

    public byte func_150290_f() {
        return value().byteValue();
    }

    public short func_150289_e() {
        return value().shortValue();
    }

    public int func_150287_d() {
        return value().intValue();
    }

    public long func_150291_c() {
        return value().longValue();
    }

    public float func_150288_h() {
        return value().floatValue();
    }

    public double func_150286_g() {
        return value().doubleValue();
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && value().equals(((NBTPrimitive) other).value());
    }

    @Override
    public int hashCode() {
        return value().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value());
    }
}
