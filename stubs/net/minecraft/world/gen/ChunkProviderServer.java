// Stand-in for Minecraft's ChunkProviderServer: the world's loaded chunks (loaded on request, unloaded on queueUnload); chunks hold no blocks here.
package net.minecraft.world.gen;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

public class ChunkProviderServer {
    private final World world;
    private final IChunkGenerator chunkGenerator;
    private final Map<ChunkPos, Chunk> loadedChunks = new LinkedHashMap<ChunkPos, Chunk>();
    private final Set<ChunkPos> generated = new HashSet<ChunkPos>();

    public ChunkProviderServer(World worldIn, IChunkGenerator generator) {
        this.world = worldIn;
        this.chunkGenerator = generator;
    }

    /** The loaded chunk, or null. */
    public synchronized Chunk func_186026_b(int x, int z) {
        return loadedChunks.get(new ChunkPos(x, z));
    }

    /** The chunk, loading it first when needed. */
    public synchronized Chunk func_186025_d(int x, int z) {
        ChunkPos key = new ChunkPos(x, z);
        Chunk chunk = loadedChunks.get(key);
        if (chunk == null) {
            chunk = new Chunk(world, x, z);
            loadedChunks.put(key, chunk);
            generated.add(key);
        }
        return chunk;
    }

    /** Whether the chunk was ever loaded (so it exists). */
    public synchronized boolean func_73149_a(int x, int z) {
        return generated.contains(new ChunkPos(x, z));
    }

    /** Unloads the chunk at once. */
    public synchronized void func_189549_a(Chunk chunk) {
        // Drops the chunk at once; Minecraft only queues it and unloads it on a later tick.
        loadedChunks.remove(new ChunkPos(chunk.field_76635_g, chunk.field_76647_h));
    }

    public synchronized int func_73152_e() {
        return loadedChunks.size();
    }
}
