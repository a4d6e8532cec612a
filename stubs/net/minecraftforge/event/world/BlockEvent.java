// Stand-in for Forge's BlockEvent: block break, placement and farmland trampling (each cancelable).
package net.minecraftforge.event.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class BlockEvent extends Event {
    private final World world;
    private final BlockPos pos;
    private final IBlockState state;

    public BlockEvent(World world, BlockPos pos, IBlockState state) {
        this.world = world;
        this.pos = pos;
        this.state = state;
    }

    public World getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    public IBlockState getState() {
        return state;
    }

    /** A player is about to break the block (state = the block being broken). */
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        /**
         * No experience-to-drop value here, unlike Forge's BreakEvent, whose listeners can read
         * and change it.
         */
        private final EntityPlayer player;

        public BreakEvent(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
            super(world, pos, state);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    /** An entity placed a block (state = the placed block). */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        /**
         * No block snapshot or placed-against state here, unlike Forge's EntityPlaceEvent.
         */
        private final Entity entity;

        public EntityPlaceEvent(World world, BlockPos pos, IBlockState placedBlock, Entity entity) {
            super(world, pos, placedBlock);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }

        public IBlockState getPlacedBlock() {
            return getState();
        }
    }

    /** A player placed a block. */
    @Cancelable
    public static class PlaceEvent extends EntityPlaceEvent {
        private final EntityPlayer player;

        public PlaceEvent(World world, BlockPos pos, IBlockState placedBlock, EntityPlayer player) {
            super(world, pos, placedBlock, player);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    /** An entity falling on farmland is about to trample it. */
    @Cancelable
    public static class FarmlandTrampleEvent extends BlockEvent {
        private final Entity entity;
        private final float fallDistance;

        public FarmlandTrampleEvent(World world, BlockPos pos, IBlockState state, float fallDistance, Entity entity) {
            super(world, pos, state);
            this.entity = entity;
            this.fallDistance = fallDistance;
        }

        public Entity getEntity() {
            return entity;
        }

        public float getFallDistance() {
            return fallDistance;
        }
    }
}
