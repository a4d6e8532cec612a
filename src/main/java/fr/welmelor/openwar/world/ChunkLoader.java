/*
 * Keeps chunks force-loaded through Forge chunk tickets, with a shared map holding one ticket per
 * dimension id. init registers the instance as this mod's loading callback, which Forge needs
 * before it hands out tickets. loadChunksForDimensions then forces chunk (0, 0) in dimensions 7, 8
 * and 9. forceChunksAroundPosition adds a square of chunks to the stored ticket for a world's
 * dimension, requesting one if none is stored. ticketsLoaded re-forces the chunks of restored
 * tickets, and releaseTickets frees all stored tickets.
 */
package fr.welmelor.openwar.world;

import fr.welmelor.openwar.OPMAIN;
import fr.welmelor.openwar.logger.OpenWarLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeChunkManager;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ChunkLoader implements ForgeChunkManager.LoadingCallback {

    /**
     * getInstance creates this on its first call, without locking.
     */
    private static ChunkLoader INSTANCE;
    /**
     * Maps a dimension id to the ticket its chunks are forced on; a later put for the same id
     * replaces the stored ticket.
     */
    private Map<Integer, ForgeChunkManager.Ticket> dimensionTickets = new HashMap<>();

    public static ChunkLoader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChunkLoader();
        }
        return INSTANCE;
    }

    /**
     * Ticket requests in this class go through the same mod object, OPMAIN.INSTANCE, so their
     * saved tickets come back to ticketsLoaded.
     */
    public void init() {
        ForgeChunkManager.setForcedChunkLoadingCallback(OPMAIN.INSTANCE, this);
    }

    public void loadChunksForDimensions() {
        // These are the same ids that DimensionRegistry registers.
        int[] dimensions = {7, 8, 9};

        for (int dimId : dimensions) {
            loadChunkForDimension(dimId);
        }
    }

    public void forceChunksAroundPosition(World world, double posX, double posZ, int radius) {
        // Returns without forcing anything when world.field_72995_K is true.
        if (world.field_72995_K) return;

        int dimId = world.field_73011_w.getDimension();
        ForgeChunkManager.Ticket ticket = dimensionTickets.get(dimId);

        // The stored ticket is reused, so repeated calls add chunks to one ticket per dimension. A
        // NORMAL ticket is requested only when none is stored, and a null answer from Forge ends
        // the call after a log line.
        if (ticket == null) {
            ticket = ForgeChunkManager.requestTicket(OPMAIN.INSTANCE, world, ForgeChunkManager.Type.NORMAL);
            if (ticket == null) {
                OpenWarLogger.info("Could not get ticket for dimension " + dimId);
                return;
            }
            dimensionTickets.put(dimId, ticket);
        }

        // Converts block coordinates to chunk coordinates: the cast truncates, then the shift
        // divides by 16. For example, posX 100.7 gives 100 >> 4 = 6.
        int chunkX = (int) posX >> 4;
        int chunkZ = (int) posZ >> 4;

        // Forces a square with sides of 2*radius+1 chunks. Radius 1 around chunk (6, 3) forces x
        // 5..7 and z 2..4, which is 9 chunks; radius 0 forces only the centre chunk.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                ChunkPos chunkPos = new ChunkPos(chunkX + x, chunkZ + z);
                ForgeChunkManager.forceChunk(ticket, chunkPos);
            }
        }

        OpenWarLogger.info("Forced " + ((radius*2+1)*(radius*2+1)) + " chunks around " + chunkX + ", " + chunkZ);
    }

    /**
     * Requests a new ticket and forces only chunk (0, 0). A null server reference throws at the
     * lookup, and that exception, like any other, is only logged, so the caller's loop still
     * reaches the remaining ids.
     */
    private void loadChunkForDimension(int dimensionId) {
        try {
            World world = FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimensionId);
            ForgeChunkManager.Ticket ticket = ForgeChunkManager.requestTicket(OPMAIN.INSTANCE, world, ForgeChunkManager.Type.NORMAL);

            if (ticket != null) {
                ChunkPos chunkPos = new ChunkPos(0, 0);
                ForgeChunkManager.forceChunk(ticket, chunkPos);
                dimensionTickets.put(dimensionId, ticket);
                OpenWarLogger.info("Forced chunk loading for dimension " + dimensionId + " at " + chunkPos);
            } else {
                OpenWarLogger.info("Could not get ticket for dimension " + dimensionId);
            }
        } catch (Exception e) {
            OpenWarLogger.info("Error loading chunk for dimension " + dimensionId + ": " + e.getMessage());
        }
    }

    /**
     * Forge calls this with this mod's restored tickets. The chunk list saved on each ticket is
     * forced again, and the ticket takes the map slot for its dimension.
     */
    @Override
    public void ticketsLoaded(List<ForgeChunkManager.Ticket> tickets, World world) {
        for (ForgeChunkManager.Ticket ticket : tickets) {
            int dimId = ticket.world.field_73011_w.getDimension();
            for (ChunkPos chunkPos : ticket.getChunkList()) {
                ForgeChunkManager.forceChunk(ticket, chunkPos);
            }
            dimensionTickets.put(dimId, ticket);
            OpenWarLogger.info("Reloaded chunk ticket for dimension " + dimId);
        }
    }

    /**
     * Empties the map after releasing, so a later forceChunksAroundPosition requests a new ticket
     * instead of reusing a released one.
     */
    public void releaseTickets() {
        for (ForgeChunkManager.Ticket ticket : dimensionTickets.values()) {
            ForgeChunkManager.releaseTicket(ticket);
        }
        dimensionTickets.clear();
    }
}
