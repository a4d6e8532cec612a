// Stand-in for Minecraft's IChunkGenerator: a dimension's terrain generator (no terrain is generated here).
package net.minecraft.world.gen;

public interface IChunkGenerator {
}
