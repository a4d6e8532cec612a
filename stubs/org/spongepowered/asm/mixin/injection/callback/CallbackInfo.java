// Stand-in for Mixin's CallbackInfo: records whether a mixin handler cancelled its target call.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never throws; Mixin's throws for a non-cancellable injection.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
