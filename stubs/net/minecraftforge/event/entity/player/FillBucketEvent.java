// Stand-in for Forge's FillBucketEvent: a player uses a bucket on what it aims at (cancelable).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.HasResult;

@Cancelable
@HasResult
public class FillBucketEvent extends PlayerEvent {
    /**
     * No filled bucket here; under Forge, an ALLOW result gives the player the filled bucket that
     * listeners set.
     */
    private final ItemStack current;
    private final World world;
    private final RayTraceResult target;

    public FillBucketEvent(EntityPlayer player, ItemStack current, World world, RayTraceResult target) {
        super(player);
        this.current = current;
        this.world = world;
        this.target = target;
    }

    public ItemStack getEmptyBucket() {
        return current;
    }

    public World getWorld() {
        return world;
    }

    public RayTraceResult getTarget() {
        return target;
    }
}
