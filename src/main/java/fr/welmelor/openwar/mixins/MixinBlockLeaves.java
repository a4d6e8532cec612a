/*
 * Cancels BlockLeaves' func_180662_a before any of its code runs whenever the state passed in
 * belongs to the block registered as minecraft:air, so the drops list is left as it came.
 */
package fr.welmelor.openwar.mixins;

import net.minecraft.block.BlockLeaves;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockLeaves.class)
public class MixinBlockLeaves {

    /**
     * HEAD placement plus cancellable = true lets ci.cancel() return before the first original
     * instruction.
     */
    @Inject(method = "func_180662_a", at = @At("HEAD"), cancellable = true)
    private void fixAirBlockCrash(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune, CallbackInfo ci) {
        // Matches on the registry name's string form, so only the exact id minecraft:air triggers
        // the skip.
        if (state.func_177230_c().getRegistryName().toString().equals("minecraft:air")) {
            ci.cancel();
        }
    }
}
