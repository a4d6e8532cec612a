// Stand-in for Minecraft's BiomeProvider: carries the world info it was made from (no biomes are computed here).
package net.minecraft.world.biome;

import net.minecraft.world.storage.WorldInfo;

public class BiomeProvider {
    private final WorldInfo worldInfo;

    public BiomeProvider(WorldInfo info) {
        this.worldInfo = info;
    }
}
