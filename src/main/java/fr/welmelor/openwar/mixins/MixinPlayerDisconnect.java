/*
 * When a player logs out while their func_110124_au() value is a key in
 * OPMAIN.serverHandler.players, kills them before the rest of PlayerList's logout handling runs
 * and then passes them to combatCheck.
 */
package fr.welmelor.openwar.mixins;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerList.class)
public abstract class MixinPlayerDisconnect {

    /**
     * HEAD placement makes this run while the player is still attached to the server, before any
     * original logout code.
     */
    @Inject(method = "playerLoggedOut", at = @At("HEAD"))
    private void injectDisconnectMethod(EntityPlayerMP playerIn, CallbackInfo ci)
    {
        if(OPMAIN.serverHandler.players.containsKey(playerIn.func_110124_au()))
        {
            // The death call, zero health and the field_70128_L flag are all applied before
            // combatCheck receives the player.
            playerIn.func_70645_a(DamageSource.field_76380_i);
            playerIn.func_70606_j(0.0f);
            playerIn.field_70128_L = true;
            OPMAIN.serverHandler.combatCheck(playerIn);
        }
    }
}
