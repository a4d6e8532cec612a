// Stand-in for Forge's ForgeChunkManager: per-mod loading callbacks and chunk tickets kept as plain records (no chunk is kept loaded).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.ImmutableSet;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

/**
 * Unlike Forge, tickets here only record positions: forceChunk loads nothing and checks no
 * per-ticket chunk limit, and releaseTicket unloads nothing.
 */
public class ForgeChunkManager {
    private static final Map<Object, LoadingCallback> callbacks = new IdentityHashMap<Object, LoadingCallback>();
    private static final List<Ticket> tickets = new ArrayList<Ticket>();

    public interface LoadingCallback {
        void ticketsLoaded(List<Ticket> tickets, World world);
    }

    public enum Type {
        NORMAL,
        ENTITY
    }

    public static class Ticket {
        public final World world;
        private final Object mod;
        private final Type type;
        private final Set<ChunkPos> requestedChunks = new LinkedHashSet<ChunkPos>();

        Ticket(Object mod, Type type, World world) {
            this.mod = mod;
            this.type = type;
            this.world = world;
        }

        public ImmutableSet<ChunkPos> getChunkList() {
            return ImmutableSet.copyOf(requestedChunks);
        }

        public Type getType() {
            return type;
        }
    }

    public static synchronized void setForcedChunkLoadingCallback(Object mod, LoadingCallback callback) {
        callbacks.put(mod, callback);
    }

    /** A new ticket, or null when the mod registered no loading callback. */
    public static synchronized Ticket requestTicket(Object mod, World world, Type type) {
        // Forge also refuses a ticket past the mod's configured ticket limit; this stub sets no
        // limit.
        if (!callbacks.containsKey(mod)) {
            System.err.println("The mod " + mod + " has attempted to request a ticket without a listener in place");
            return null;
        }
        Ticket ticket = new Ticket(mod, type, world);
        tickets.add(ticket);
        return ticket;
    }

    public static synchronized void forceChunk(Ticket ticket, ChunkPos chunk) {
        if (ticket == null || chunk == null) {
            return;
        }
        ticket.requestedChunks.add(chunk);
    }

    public static synchronized void releaseTicket(Ticket ticket) {
        if (ticket == null) {
            return;
        }
        ticket.requestedChunks.clear();
        tickets.remove(ticket);
    }
}
