/*
 * Widens the distance check in Entity.isInRangeToRenderDist by replacing its 64.0 constant.
 */
package fr.welmelor.openwar.mixins;

import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Entity.class)
public class MixinEntity
{
    @ModifyConstant(method = "isInRangeToRenderDist", constant = @Constant(doubleValue = 64.0))
    private double increaseRenderDistance(double original)
    {
        // Each matching 64.0 in that method becomes 64.0 × 50 = 3200.0.
        return original * 50.0;
    }
}
