// Stand-in for Minecraft's World: keeps block states (absent = air), tile entities, entities and players; time, spawn, chunks, explosions; updateEntities() runs one tick of them.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.common.base.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.profiler.Profiler;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final Random field_73012_v = new Random();
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
    public Profiler field_72984_F = new Profiler();

    protected final WorldInfo worldInfo;
    protected final ChunkProviderServer chunkProvider;
    private final Map<BlockPos, IBlockState> blockStates = new HashMap<BlockPos, IBlockState>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
    private final MapStorage perWorldStorage = new MapStorage();
    private final WorldBorder worldBorder = new WorldBorder();

    /** The provider is bound to this world (and initialised) here. */
    public World(WorldInfo info, WorldProvider provider, boolean client) {
        this.worldInfo = info;
        this.field_73011_w = provider;
        this.field_72995_K = client;
        provider.func_76558_a(this);
        this.chunkProvider = new ChunkProviderServer(this, provider.func_186060_c());
    }

    // ----- blocks -----

    private static boolean isValid(BlockPos pos) {
        // Only height is checked; Minecraft also rejects an x or z of 30,000,000 or more either
        // way.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < 256;
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blockStates.get(pos);
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a;
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) {
        return func_180501_a(pos, state, 3);
    }

    public boolean func_175698_g(BlockPos pos) {
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    /**
     * Stores the state (air removes it). A tile entity that no longer fits is removed; a block with a
     * tile entity gets a fresh one from its ITileEntityProvider. The flags (client updates) change nothing
     * here. False when the position is out of the world or already holds this state.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState newState, int flags) {
        if (!isValid(pos)) {
            return false;
        }
        IBlockState oldState = func_180495_p(pos);
        if (oldState.equals(newState)) {
            return false;
        }
        Block newBlock = newState.func_177230_c();
        if (newBlock == Blocks.field_150350_a) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos, newState);
        }
        TileEntity old = tileEntities.get(pos);
        boolean wantsTile = newBlock.hasTileEntity(newState);
        if (old != null && (oldState.func_177230_c() != newBlock || !wantsTile)) {
            removeTileEntity(pos);
            old = null;
        }
        if (wantsTile && old == null && newBlock instanceof ITileEntityProvider) {
            TileEntity created = ((ITileEntityProvider) newBlock).func_149915_a(this, newBlock.func_176201_c(newState));
            if (created != null) {
                putTileEntity(pos, created);
            }
        }
        return true;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        TileEntity te = tileEntities.get(pos);
        return te == null || te.func_145837_r() ? null : te;
    }

    /** Puts a tile entity at the position (replacing any there) and calls its onLoad. */
    private void putTileEntity(BlockPos pos, TileEntity te) {
        removeTileEntity(pos);
        te.func_145834_a(this);
        te.func_174878_a(pos);
        tileEntities.put(pos, te);
        field_147482_g.add(te);
        te.onLoad();
    }

    private void removeTileEntity(BlockPos pos) {
        TileEntity te = tileEntities.remove(pos);
        if (te != null) {
            te.func_145843_s();
            field_147482_g.remove(te);
        }
    }

    /** The block above the highest non-air block of the column; y 0 for an empty column. */
    public BlockPos func_175672_r(BlockPos pos) {
        for (int y = 255; y >= 0; y--) {
            BlockPos at = new BlockPos(pos.func_177958_n(), y, pos.func_177952_p());
            if (!func_175623_d(at)) {
                return at.func_177984_a();
            }
        }
        return new BlockPos(pos.func_177958_n(), 0, pos.func_177952_p());
    }

    /**
     * Walks the blocks the segment passes through (every non-air block counts as a full solid cube)
     * and returns the first one hit, with the face it was entered by; null when nothing is hit.
     */
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) {
        // The three flags are ignored, unlike Minecraft, so liquids and blocks without a box count
        // as hits.
        double dx = end.field_72450_a - start.field_72450_a;
        double dy = end.field_72448_b - start.field_72448_b;
        double dz = end.field_72449_c - start.field_72449_c;
        int x = (int) Math.floor(start.field_72450_a);
        int y = (int) Math.floor(start.field_72448_b);
        int z = (int) Math.floor(start.field_72449_c);
        BlockPos pos = new BlockPos(x, y, z);
        if (!func_175623_d(pos)) {
            return new RayTraceResult(start, null, pos);
        }
        int stepX = dx > 0 ? 1 : -1;
        int stepY = dy > 0 ? 1 : -1;
        int stepZ = dz > 0 ? 1 : -1;
        double tDeltaX = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dx);
        double tDeltaY = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dy);
        double tDeltaZ = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dz);
        double tMaxX = dx == 0 ? Double.POSITIVE_INFINITY : (stepX > 0 ? x + 1 - start.field_72450_a : start.field_72450_a - x) * tDeltaX;
        double tMaxY = dy == 0 ? Double.POSITIVE_INFINITY : (stepY > 0 ? y + 1 - start.field_72448_b : start.field_72448_b - y) * tDeltaY;
        double tMaxZ = dz == 0 ? Double.POSITIVE_INFINITY : (stepZ > 0 ? z + 1 - start.field_72449_c : start.field_72449_c - z) * tDeltaZ;
        while (true) {
            double t;
            EnumFacing side;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                side = stepX > 0 ? EnumFacing.WEST : EnumFacing.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                side = stepY > 0 ? EnumFacing.DOWN : EnumFacing.UP;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                side = stepZ > 0 ? EnumFacing.NORTH : EnumFacing.SOUTH;
            }
            if (t > 1.0D) {
                return null;
            }
            pos = new BlockPos(x, y, z);
            if (!func_175623_d(pos)) {
                Vec3d hit = new Vec3d(start.field_72450_a + dx * t, start.field_72448_b + dy * t, start.field_72449_c + dz * t);
                return new RayTraceResult(hit, side, pos);
            }
        }
    }

    // ----- chunks -----

    public Chunk func_72964_e(int chunkX, int chunkZ) {
        return chunkProvider.func_186025_d(chunkX, chunkZ);
    }

    public Chunk func_175726_f(BlockPos pos) {
        return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public boolean func_175667_e(BlockPos pos) {
        return isValid(pos) && chunkProvider.func_186026_b(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4) != null;
    }

    // ----- entities -----

    /** Adds the entity (and, for a player, to the player list) and loads its chunk. */
    public boolean func_72838_d(Entity entity) {
        // No EntityJoinWorldEvent is posted, unlike Forge, where a cancel keeps the entity out.
        if (field_72996_f.contains(entity)) {
            return false;
        }
        entity.field_70170_p = this;
        func_175726_f(entity.func_180425_c());
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity)) {
            field_73010_i.add((EntityPlayer) entity);
        }
        return true;
    }

    /** Takes the entity out of this world's lists (it is not killed). */
    public void func_72900_e(Entity entity) {
        // Minecraft's removeEntity also marks the entity dead and unseats riders.
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    public <T extends Entity> List<T> func_175661_b(Class<? extends T> entityType, Predicate<? super T> filter) {
        List<T> result = new ArrayList<T>();
        for (Entity entity : field_72996_f) {
            if (entityType.isInstance(entity)) {
                T typed = entityType.cast(entity);
                if (filter.apply(typed)) {
                    result.add(typed);
                }
            }
        }
        return result;
    }

    /** Entities of the type whose position lies in the box. */
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> entityType, AxisAlignedBB box) {
        // Minecraft tests bounding-box overlap, so an entity centred outside the box can still
        // match.
        List<T> result = new ArrayList<T>();
        for (Entity entity : field_72996_f) {
            if (entityType.isInstance(entity) && !entity.field_70128_L
                    && box.func_72318_a(new Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v))) {
                result.add(entityType.cast(entity));
            }
        }
        return result;
    }

    public EntityPlayer func_152378_a(UUID uuid) {
        for (EntityPlayer player : field_73010_i) {
            if (uuid.equals(player.func_110124_au())) {
                return player;
            }
        }
        return null;
    }

    public EntityPlayer func_72924_a(String name) {
        for (EntityPlayer player : field_73010_i) {
            if (name.equals(player.func_70005_c_())) {
                return player;
            }
        }
        return null;
    }

    // ----- world data -----

    public WorldInfo func_72912_H() {
        return worldInfo;
    }

    public long func_72905_C() {
        return worldInfo.getSeed();
    }

    public long func_72820_D() {
        return worldInfo.getWorldTime();
    }

    public void func_72877_b(long time) {
        worldInfo.setWorldTime(time);
    }

    public long func_82737_E() {
        return worldInfo.getTotalWorldTime();
    }

    public BlockPos func_175694_M() {
        return worldInfo.getSpawn();
    }

    public MapStorage func_175693_T() {
        return perWorldStorage;
    }

    public WorldBorder func_175723_af() {
        return worldBorder;
    }

    // ----- client-side effects: nothing is drawn or played here -----

    public void func_175688_a(EnumParticleTypes particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
    }

    public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
    }

    public void func_175704_b(BlockPos from, BlockPos to) {
    }

    // ----- explosions and ticking -----

    /**
     * Runs an explosion as the game does: posts ExplosionEvent.Start (a cancel stops it), works out the
     * affected blocks and entities (ExplosionEvent.Detonate may trim them), then hurts the entities and
     * clears the blocks. Returns false when Start was cancelled.
     */
    public boolean detonate(Explosion explosion) {
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) {
            return false;
        }
        explosion.func_77278_a();
        explosion.func_77279_a(true);
        return true;
    }

    /**
     * One tick: world time and total time advance by one, each living entity updates
     * (func_70071_h_), each ticking tile entity updates (func_73660_a); dead entities and invalid
     * tile entities leave the lists.
     */
    public void updateEntities() {
        // In Minecraft the time advances in WorldServer.tick, not in updateEntities.
        worldInfo.setTotalWorldTime(worldInfo.getTotalWorldTime() + 1);
        worldInfo.setWorldTime(worldInfo.getWorldTime() + 1);
        for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
            if (!entity.field_70128_L) {
                entity.func_70071_h_();
            }
        }
        for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
            if (entity.field_70128_L) {
                func_72900_e(entity);
            }
        }
        for (TileEntity te : new ArrayList<TileEntity>(field_147482_g)) {
            if (!te.func_145837_r() && te instanceof ITickable) {
                ((ITickable) te).func_73660_a();
            }
        }
        List<TileEntity> invalid = new ArrayList<TileEntity>();
        for (TileEntity te : field_147482_g) {
            if (te.func_145837_r()) {
                invalid.add(te);
            }
        }
        field_147482_g.removeAll(invalid);
    }
}
