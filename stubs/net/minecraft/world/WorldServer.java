// Stand-in for Minecraft's WorldServer: a server world of one dimension, tied to the server (tasks go to its queue) and with a chunk provider.
package net.minecraft.world;

import com.google.common.util.concurrent.ListenableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.WorldInfo;

public class WorldServer extends World {
    private final MinecraftServer server;

    public WorldServer(MinecraftServer server, WorldInfo info, WorldProvider provider) {
        super(info, provider, false);
        this.server = server;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public ChunkProviderServer func_72863_F() {
        return chunkProvider;
    }

    /** Queued on the server, so it runs at the start of the next tick. */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        return server.func_152344_a(task);
    }

    @Override
    public String toString() {
        return "WorldServer{dim=" + field_73011_w.getDimension() + ", name=" + worldInfo.func_76065_j() + "}";
    }
}
