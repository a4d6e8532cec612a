/*
 * Cancels GuiPlayerTabOverlay's func_175249_a at its head on every call, so none of that method's
 * drawing runs; the callback never looks at its arguments.
 */
package fr.welmelor.openwar.mixins;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiPlayerTabOverlay;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiPlayerTabOverlay.class)
public class MixinGuiIngame
{
    @Inject(
            method = "func_175249_a",
            at = @At("HEAD"),
            cancellable = true
    )
    private void cancelDefaultTabList(int width, Scoreboard scoreboardIn, @Nullable ScoreObjective scoreObjectiveIn, CallbackInfo ci)
    {
        // Because the injection is at HEAD, cancelling here returns before any original code.
        ci.cancel();
    }
}
