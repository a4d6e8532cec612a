// Stand-in for Minecraft's NBTBase: the base of every NBT tag (type id, binary write/read, copy).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    /** Writes this tag's payload (not its id). */
    abstract void write(DataOutput output) throws IOException;

    /** Reads this tag's payload (not its id) into this tag. */
    abstract void read(DataInput input) throws IOException;

    public boolean func_82582_d() {
        return false;
    }

    /** A new empty tag of the given type id. */
    static NBTBase create(byte id) {
        switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return new NBTPrimitive(id, (byte) 0);
            case 8:
                return new NBTTagString("");
            case 9:
                return new NBTTagList();
            case 10:
                return new NBTTagCompound();
            // Array and end types throw here; Minecraft creates those.
            default:
                throw new IllegalArgumentException("Unknown NBT tag type " + id);
        }
    }
}
