/*
 * Immutable value that identifies a chunk by world name and chunk coordinates. equals and hashCode
 * use the same three fields, so equal keys find the same map entry.
 */
package fr.welmelor.openwar.faction;

import java.util.Objects;

/**
 * One chunk of one world, compared by value so it can key the claim maps.
 */
public class ChunkKey {
    /**
     * May be null; a null world name equals only another null name.
     */
    private final String worldName;
    private final int chunkX;
    private final int chunkZ;

    public ChunkKey(String worldName, int chunkX, int chunkZ) {
        this.worldName = worldName;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public String getWorldName() {
        return worldName;
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkKey)) return false;
        ChunkKey other = (ChunkKey) o;
        // The integer coordinates are compared before the string.
        return chunkX == other.chunkX && chunkZ == other.chunkZ && Objects.equals(worldName, other.worldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(worldName, chunkX, chunkZ);
    }
}
