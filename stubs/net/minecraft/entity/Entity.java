// Stand-in for Minecraft's Entity: position, rotation, motion, world, UUID, entity id and dimension of anything in a world.
package net.minecraft.entity;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Entity implements ICommandSender {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int field_145783_c = NEXT_ID.getAndIncrement();
    protected UUID field_96093_i = UUID.randomUUID();

    public World field_70170_p;
    public int field_71093_bK;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public int field_70176_ah;
    public int field_70164_aj;
    public float field_70143_R;
    public boolean field_70128_L;
    public boolean field_70145_X;
    public boolean field_70158_ak;
    protected boolean field_70178_ae;
    protected Random field_70146_Z = new Random();
    protected EntityDataManager field_70180_af;

    private float width = 0.6F;
    private float height = 1.8F;
    private String customName = "";
    private boolean alwaysRenderName;
    private boolean invisible;
    private NBTTagCompound customEntityData;

    public Entity(World worldIn) {
        this.field_70170_p = worldIn;
        if (worldIn != null && worldIn.field_73011_w != null) {
            this.field_71093_bK = worldIn.field_73011_w.getDimension();
        }
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
    }

    /** Registers the entity's synced data; subclasses add their own keys. */
    protected void func_70088_a() {
    }

    public int func_145782_y() {
        return field_145783_c;
    }

    public UUID func_110124_au() {
        return field_96093_i;
    }

    public World func_130014_f_() {
        return field_70170_p;
    }

    /**
     * Always the static MinecraftServer.instance, whatever the world; Minecraft asks the entity's
     * world for its server.
     */
    public MinecraftServer func_184102_h() {
        return MinecraftServer.instance;
    }

    public String func_70005_c_() {
        if (customName != null && !customName.isEmpty()) {
            return customName;
        }
        // With no custom name this gives the class's simple name, where Minecraft gives the
        // translated entity name.
        return getClass().getSimpleName();
    }

    public boolean func_70003_b(int permLevel, String commandName) {
        return false;
    }

    public BlockPos func_180425_c() {
        return new BlockPos(field_70165_t, field_70163_u, field_70161_v);
    }

    public EnumFacing func_174811_aO() {
        return EnumFacing.func_176731_b((int) Math.floor(field_70177_z * 4.0F / 360.0F + 0.5D) & 3);
    }

    /** One tick: remembers last position/rotation and the chunk the entity stands in. */
    public void func_70071_h_() {
        field_70142_S = field_70165_t;
        field_70137_T = field_70163_u;
        field_70136_U = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        updateChunkCoords();
    }

    private void updateChunkCoords() {
        field_70176_ah = (int) Math.floor(field_70165_t) >> 4;
        field_70164_aj = (int) Math.floor(field_70161_v) >> 4;
    }

    /**
     * Only stores the position; Minecraft also moves the bounding box, which width and height
     * never feed here.
     */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        updateChunkCoords();
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70177_z = yaw;
        field_70125_A = pitch;
        field_70126_B = yaw;
        field_70127_C = pitch;
        field_70142_S = x;
        field_70137_T = y;
        field_70136_U = z;
        func_70107_b(x, y, z);
    }

    public void func_70634_a(double x, double y, double z) {
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    public void func_70105_a(float w, float h) {
        this.width = w;
        this.height = h;
    }

    public void func_70024_g(double x, double y, double z) {
        field_70159_w += x;
        field_70181_x += y;
        field_70179_y += z;
    }

    public double func_70011_f(double x, double y, double z) {
        return Math.sqrt(func_70092_e(x, y, z));
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity other) {
        return func_70092_e(other.field_70165_t, other.field_70163_u, other.field_70161_v);
    }

    public float func_70032_d(Entity other) {
        return (float) Math.sqrt(func_70068_e(other));
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    public boolean func_70089_S() {
        return !field_70128_L;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    public boolean func_180431_b(DamageSource source) {
        return false;
    }

    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    public boolean func_70112_a(double distance) {
        // A fixed 64-block radius; Minecraft scales it by the bounding box size and a render
        // distance weight.
        return distance < 64.0D * 64.0D;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void func_82142_c(boolean invisibleIn) {
        this.invisible = invisibleIn;
    }

    /**
     * Ignores spectators and team friendly-invisible settings, which Minecraft checks first.
     */
    public boolean func_98034_c(EntityPlayer player) {
        return func_82150_aj();
    }

    public boolean func_90999_ad() {
        return false;
    }

    public boolean func_184222_aU() {
        return true;
    }

    public void func_96094_a(String name) {
        this.customName = name;
    }

    public void func_174805_g(boolean alwaysRender) {
        this.alwaysRenderName = alwaysRender;
    }

    /** Forge's persistent per-entity tag. */
    public NBTTagCompound getEntityData() {
        if (customEntityData == null) {
            customEntityData = new NBTTagCompound();
        }
        return customEntityData;
    }

    public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
        // forSpawnCount is ignored, unlike Forge, which leaves mobs that never despawn out of
        // spawn counts.
        return type.creatureClass.isInstance(this);
    }

    /** Writes the entity's own data; subclasses add theirs. */
    public void func_70014_b(NBTTagCompound compound) {
    }

    public void func_70037_a(NBTTagCompound compound) {
    }

    /** Save: UUID, Forge data, then the entity's own data (func_70014_b). */
    public NBTTagCompound func_189511_e(NBTTagCompound compound) {
        // The UUID is written as one string, and no position, motion or rotation is saved, unlike
        // Minecraft's UUIDMost/UUIDLeast and full entity tag.
        compound.func_74778_a("UUID", field_96093_i.toString());
        if (customEntityData != null) {
            compound.func_74782_a("ForgeData", customEntityData);
        }
        func_70014_b(compound);
        return compound;
    }

    /** Load: the counterpart of func_189511_e, ending with the entity's own func_70037_a. */
    public void func_70020_e(NBTTagCompound compound) {
        if (compound.func_74764_b("UUID")) {
            field_96093_i = UUID.fromString(compound.func_74779_i("UUID"));
        }
        if (compound.func_74764_b("ForgeData")) {
            customEntityData = compound.func_74775_l("ForgeData");
        }
        func_70037_a(compound);
    }
}
