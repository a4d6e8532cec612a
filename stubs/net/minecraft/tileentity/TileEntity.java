// Stand-in for Minecraft's TileEntity: per-block data with its world and position, NBT save/load hooks and the Forge extras the mod overrides.
package net.minecraft.tileentity;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;

public class TileEntity {
    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);
    protected boolean field_145846_f;

    public void func_145834_a(World worldIn) {
        this.field_145850_b = worldIn;
    }

    public void func_174878_a(BlockPos pos) {
        this.field_174879_c = pos;
    }

    public World func_145831_w() {
        return field_145850_b;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    /** The block at this tile's position (null without a world). */
    public Block func_145838_q() {
        if (field_145850_b == null) {
            return null;
        }
        return field_145850_b.func_180495_p(field_174879_c).func_177230_c();
    }

    public void func_145839_a(NBTTagCompound compound) {
        this.field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        // Only the position is written here; Minecraft also writes the tile's "id" key.
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        return compound;
    }

    /** Nothing is saved to disk here, so there is nothing to flag. */
    public void func_70296_d() {
    }

    public boolean func_145837_r() {
        return field_145846_f;
    }

    public void func_145843_s() {
        this.field_145846_f = true;
    }

    /** Forge: called once the tile is in its world. */
    public void onLoad() {
    }

    /** Forge: called when the tile's chunk unloads. */
    public void onChunkUnload() {
    }

    /** The data sent with a chunk: the position only. */
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound compound = new NBTTagCompound();
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        return compound;
    }

    public SPacketUpdateTileEntity func_189518_D_() {
        return null;
    }

    /** Forge: a client receiving the update packet; nothing by default. */
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {
    }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return false;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return null;
    }

    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(field_174879_c);
    }

    public double func_145833_n() {
        return 4096.0D;
    }
}
