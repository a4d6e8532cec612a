/*
 * Queues chunks around a player for unloading when that player logs out or changes dimension, and
 * drains those queues a few chunks per server tick. Each event hands the player to a three-thread
 * daemon pool. The pool builds the square of chunk positions of radius 20 around the player's
 * current block position and stores it as a queue in pendingUnloads, keyed by the player's
 * func_110124_au value. At the end of each server tick, up to ten positions per queue are polled.
 * Each polled position schedules a task through func_152344_a that checks the chunk in every world
 * of field_71305_c and passes it to func_189549_a only if no player is within 20 chunks. Empty
 * queues are then removed from the map.
 */
package fr.welmelor.openwar.optimization;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ChunkOptimizer {

    /**
     * The threads are daemons, so the pool does not keep the JVM alive. The field is static, so
     * every instance shares these three workers.
     */
    private static final ExecutorService chunkUnloadExecutor = Executors.newFixedThreadPool(
        3,
        new ThreadFactoryBuilder()
            .setNameFormat("chunk-unload-%d")
            .setDaemon(true)
            .build()
    );

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        handlePlayerChunkUnload(player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        handlePlayerChunkUnload(player);
    }

    private void handlePlayerChunkUnload(EntityPlayerMP player) {
        // Only the position list is built on the pool; the provider calls come later from
        // onServerTick. Exceptions are printed here because submit would otherwise hold them
        // inside the unread Future.
        chunkUnloadExecutor.submit(() -> {
            try {
                unloadPlayerChunksAsync(player);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * A concurrent map because pool threads insert while the tick thread iterates and removes.
     * There is one queue per player, and a second event for the same player replaces the earlier
     * queue through put, even if that queue has not drained.
     */
    private final Map<UUID, Queue<ChunkPos>> pendingUnloads = new ConcurrentHashMap<>();

    private void unloadPlayerChunksAsync(EntityPlayerMP player) {
        World world = player.field_70170_p;
        // Returns before queuing anything when the world's field_72995_K flag is set.
        if (world.field_72995_K) return;

        WorldServer worldServer = (WorldServer) world;
        worldServer.func_72863_F();
        // The radius of 20 matches the distance limit in canUnloadChunk.
        Set<ChunkPos> playerChunks = getPlayerLoadedChunks(player, 20);

        Queue<ChunkPos> unloadQueue = new ConcurrentLinkedQueue<>(playerChunks);
        pendingUnloads.put(player.func_110124_au(), unloadQueue);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Draining only in the END phase does the work once per tick rather than in both phases.
        if (event.phase != TickEvent.Phase.END) return;

        // The cap applies to each queue, not to the whole tick: three queued players allow up to
        // 30 positions in one tick.
        final int maxPerTick = 10;
        for (Queue<ChunkPos> queue : pendingUnloads.values()) {
            int unloaded = 0;
            // A full 1681-position queue drains over 169 ticks: 168 rounds of ten and a final
            // round of one.
            while (!queue.isEmpty() && unloaded < maxPerTick) {
                ChunkPos pos = queue.poll();
                unloadChunkSafely(pos);
                unloaded++;
            }
        }

        // Runs after draining, so a queue emptied during this tick is dropped from the map in the
        // same tick.
        pendingUnloads.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    private Set<ChunkPos> getPlayerLoadedChunks(EntityPlayerMP player, int renderDistance) {
        Set<ChunkPos> chunks = new HashSet<>();
        BlockPos playerPos = player.func_180425_c();
        // The shift by 4 divides by 16 and rounds toward negative infinity. For example, block x
        // -17 gives chunk -2 and block x 15 gives chunk 0.
        int chunkX = playerPos.func_177958_n() >> 4;
        int chunkZ = playerPos.func_177952_p() >> 4;

        // Covers (2*20+1)^2 = 1681 positions in a square centred on the player's chunk.
        for (int x = -renderDistance; x <= renderDistance; x++) {
            for (int z = -renderDistance; z <= renderDistance; z++) {
                chunks.add(new ChunkPos(chunkX + x, chunkZ + z));
            }
        }
        return chunks;
    }

    private void unloadChunkSafely(ChunkPos pos) {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // When no server instance exists, the position is dropped with no retry.
        if (server == null) return;

        // The provider work is handed to func_152344_a as a task rather than run inline inside the
        // tick loop.
        server.func_152344_a(() -> {
            // The same coordinates are checked in every world, not only the one the player was in.
            for (WorldServer world : server.field_71305_c) {
                ChunkProviderServer provider = world.func_72863_F();

                // func_73149_a gates the lookup, so func_186026_b is only called for positions the
                // provider reports.
                if (provider.func_73149_a(pos.field_77276_a, pos.field_77275_b)) {
                    Chunk chunk = provider.func_186026_b(pos.field_77276_a, pos.field_77275_b);

                    if (chunk != null) {
                        if (canUnloadChunk(chunk, world)) {
                            provider.func_189549_a(chunk);
                        }
                    }
                }
            }
        });
    }

    private boolean canUnloadChunk(Chunk chunk, WorldServer world) {
        for (EntityPlayer player : world.field_73010_i) {
            BlockPos playerPos = player.func_180425_c();
            int chunkX = playerPos.func_177958_n() >> 4;
            int chunkZ = playerPos.func_177952_p() >> 4;

            // This is Chebyshev distance in chunks. A player at chunk (5, 30) is max(5, 30) = 30
            // from chunk (0, 0), so that player alone does not keep the chunk.
            int distance = Math.max(
                Math.abs(chunkX - chunk.field_76635_g),
                Math.abs(chunkZ - chunk.field_76647_h)
            );

            // Any single player within 20 chunks keeps the chunk. true is reached only when every
            // player in the world is farther away, or when the world has no players.
            if (distance <= 20) {
                return false;
            }
        }
        return true;
    }
}
