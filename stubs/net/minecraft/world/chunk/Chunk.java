// Stand-in for Minecraft's Chunk: a 16x16 column's world and chunk coordinates (blocks live in the World here).
package net.minecraft.world.chunk;

import net.minecraft.world.World;

public class Chunk {
    private final World world;
    public final int field_76635_g;
    public final int field_76647_h;

    public Chunk(World worldIn, int x, int z) {
        this.world = worldIn;
        this.field_76635_g = x;
        this.field_76647_h = z;
    }

    public World func_177412_p() {
        return world;
    }

    @Override
    public String toString() {
        return "Chunk[" + field_76635_g + ", " + field_76647_h + "]";
    }
}
