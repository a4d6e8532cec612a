/*
 * Wraps the first iterator that the server's unloadQueuedChunks stores in a local, so one pass
 * visits at most twenty elements. The static counter is reset on each wrap and counted up by
 * next().
 */
package fr.welmelor.openwar.mixins;

import java.util.Iterator;

import net.minecraft.world.gen.ChunkProviderServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(ChunkProviderServer.class)
public class MixinChunkProviderServer {

    /**
     * Static, so it is shared by every provider instance and every wrapper.
     */
    private static int unloadCounter = 0;
    private static final int MAX_UNLOADS_PER_TICK = 20;

    @ModifyVariable(
            method = "unloadQueuedChunks",
            at = @At(value = "STORE"),
            ordinal = 0
    )
    private java.util.Iterator<?> limitIterations(java.util.Iterator<?> iterator) {
        unloadCounter = 0;
        return new java.util.Iterator<Object>() {
            @Override
            public boolean hasNext() {
                // After twenty next() calls this reports false even if the source still has
                // elements.
                return unloadCounter < MAX_UNLOADS_PER_TICK && iterator.hasNext();
            }

            @Override
            public Object next() {
                unloadCounter++;
                return iterator.next();
            }

            @Override
            public void remove() {
                // Delegates so that removals act on the wrapped iterator's own collection.
                iterator.remove();
            }
        };
    }
}
