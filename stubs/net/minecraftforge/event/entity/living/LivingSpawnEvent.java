// Stand-in for Forge's LivingSpawnEvent: natural spawning; CheckSpawn's result (DENY/DEFAULT/ALLOW) decides the spawn.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.HasResult;

public class LivingSpawnEvent extends LivingEvent {
    /**
     * No x, y, z spawn position here, unlike Forge's LivingSpawnEvent.
     */
    private final World world;

    public LivingSpawnEvent(EntityLivingBase entity, World world) {
        super(entity);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    @HasResult
    public static class CheckSpawn extends LivingSpawnEvent {
        public CheckSpawn(EntityLivingBase entity, World world) {
            super(entity, world);
        }
    }
}
