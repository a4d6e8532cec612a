// Stand-in for Minecraft's WorldProvider: a dimension's id, type and traits (respawn, surface, clouds, fog), bound to its world.
package net.minecraft.world;

import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.common.DimensionManager;

public class WorldProvider {
    protected World field_76579_a;
    protected BiomeProvider field_76578_c;
    private int dimension;

    /** Binds the provider to its world, then initialises it. */
    public final void func_76558_a(World worldIn) {
        this.field_76579_a = worldIn;
        this.func_76572_b();
    }

    protected void func_76572_b() {
        this.field_76578_c = new BiomeProvider(field_76579_a.func_72912_H());
    }

    /** Terrain is not generated here; the generator only carries the world's settings. */
    public IChunkGenerator func_186060_c() {
        return new ChunkGeneratorOverworld(field_76579_a, field_76579_a.func_72905_C(),
                field_76579_a.func_72912_H().func_76089_r(), field_76579_a.func_72912_H().func_82571_y());
    }

    public void setDimension(int dim) {
        this.dimension = dim;
    }

    public int getDimension() {
        return dimension;
    }

    /** The type registered for this provider's dimension id. */
    public DimensionType func_186058_p() {
        return DimensionManager.getProviderType(dimension);
    }

    public String getSaveFolder() {
        return dimension == 0 ? null : "DIM" + dimension;
    }

    public boolean func_76567_e() {
        return true;
    }

    public boolean func_76569_d() {
        return true;
    }

    public float func_76571_f() {
        return 128.0F;
    }

    public boolean func_76566_a(int x, int z) {
        // Always true; Minecraft requires grass at the surface unless the biome waives it.
        return true;
    }

    public double func_76565_k() {
        return 0.03125D;
    }

    public boolean func_76568_b(int x, int z) {
        return false;
    }
}
