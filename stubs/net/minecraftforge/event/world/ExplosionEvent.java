// Stand-in for Forge's ExplosionEvent: Start (cancelable) before an explosion, Detonate with its editable block and entity lists.
package net.minecraftforge.event.world;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ExplosionEvent extends Event {
    private final World world;
    private final Explosion explosion;

    public ExplosionEvent(World world, Explosion explosion) {
        this.world = world;
        this.explosion = explosion;
    }

    public World getWorld() {
        return world;
    }

    public Explosion getExplosion() {
        return explosion;
    }

    @Cancelable
    public static class Start extends ExplosionEvent {
        public Start(World world, Explosion explosion) {
            super(world, explosion);
        }
    }

    /** The lists are the explosion's own: removing an entry spares that block or entity. */
    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> affectedBlocks;
        private final List<Entity> entityList;

        public Detonate(World world, Explosion explosion, List<BlockPos> affectedBlocks, List<Entity> entityList) {
            super(world, explosion);
            this.affectedBlocks = affectedBlocks;
            this.entityList = entityList;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }

        public List<Entity> getAffectedEntities() {
            return entityList;
        }
    }
}
