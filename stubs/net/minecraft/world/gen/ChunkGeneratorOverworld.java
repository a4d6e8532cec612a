// Stand-in for Minecraft's ChunkGeneratorOverworld: holds the world, seed and options it was made with; generates nothing.
package net.minecraft.world.gen;

import net.minecraft.world.World;

public class ChunkGeneratorOverworld implements IChunkGenerator {
    private final World world;
    private final long seed;
    private final boolean mapFeaturesEnabled;
    private final String generatorOptions;

    public ChunkGeneratorOverworld(World worldIn, long seed, boolean mapFeaturesEnabled, String generatorOptions) {
        this.world = worldIn;
        this.seed = seed;
        this.mapFeaturesEnabled = mapFeaturesEnabled;
        this.generatorOptions = generatorOptions;
    }
}
