package fr.welmelor.openwar.mixins;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds an unload queue drained at the start of each PlayerChunkMap tick; chunks sit in
 * chunksToUnload until a tick unloads them on the server thread.
 */
@Mixin(PlayerChunkMap.class)
public class MixinPlayerChunkMap {
    private final List<Chunk> chunksToUnload = new ArrayList<>();

    @Final
    @Shadow
    private WorldServer field_72701_a;

    // Unloads at most 50 pending chunks per tick on the server thread
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfoReturnable<Boolean> cir) {
        synchronized (chunksToUnload) {
            // Caps the work handed off per tick; with 120 chunks queued, three ticks move 50, 50
            // and 20.
            int unloadCount = Math.min(50, chunksToUnload.size());
            for (int i = 0; i < unloadCount; i++) {
                // Removing from index 0 keeps first-in, first-out order but shifts the whole
                // ArrayList each time.
                Chunk chunk = chunksToUnload.remove(0);
                try {
                    // Runs on the server thread, inside the synchronized block, since the
                    // chunk provider is not thread-safe.
                    field_72701_a.func_72863_F().func_189549_a(chunk);
                } catch (Exception e) {
                    // A failing chunk only prints its trace, so one bad chunk does not stop
                    // the others in the batch.
                    e.printStackTrace();
                }
            }
        }
    }

}
