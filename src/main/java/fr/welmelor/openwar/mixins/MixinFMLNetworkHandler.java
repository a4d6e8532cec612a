/*
 * Rewrites the text returned by Forge's FMLNetworkHandler.checkModList when it reports server mod
 * rejections, turning it into a formatted notice telling the player to update the modpack; any
 * other result, including null, passes through unchanged.
 */
package fr.welmelor.openwar.mixins;

import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FMLNetworkHandler.class, remap = false) // remap = false here !
public class MixinFMLNetworkHandler {

    @Inject(
            method = "checkModList(Ljava/util/Map;Lnet/minecraftforge/fml/relauncher/Side;)Ljava/lang/String;",
            at = @At("RETURN"),
            cancellable = true,
            remap = false
    )
    private static void modifyRejectMessage(CallbackInfoReturnable<String> cir) {
        // RETURN injection with cancellable = true is what lets the callback both read and replace
        // the method's result.
        String original = cir.getReturnValue();
        if (original != null && original.contains("Server Mod rejections")) {
            // The § codes are Minecraft colour codes, and the newline puts the second sentence on
            // its own line.
            String customMessage = "§8» §4OpenWar §8« " +
                    "§cYou need to update the modpack to the latest version.\n" +
                    "§7yes curse forge sucks of not adding a clear way to see when the modpack require update.";

            cir.setReturnValue(customMessage);
        }
    }
}
