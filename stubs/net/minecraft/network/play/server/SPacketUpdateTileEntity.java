// Stand-in for Minecraft's SPacketUpdateTileEntity: a tile entity's position, type and NBT sent to the client.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.INetHandler;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity implements Packet<INetHandler> {
    private final BlockPos blockPos;
    private final int tileEntityType;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound compound) {
        this.blockPos = pos;
        this.tileEntityType = type;
        this.nbt = compound;
    }

    public BlockPos func_179823_a() {
        return blockPos;
    }

    public int func_148853_f() {
        return tileEntityType;
    }

    public NBTTagCompound func_148857_g() {
        return nbt;
    }

    @Override
    public String toString() {
        return "SPacketUpdateTileEntity " + nbt;
    }
}
