/*
 * Acts as a part of a multiblock that forwards capability queries to the core tile entity, found
 * through BlockDummyable.findCore. Three flags (inventory, power, fluid) are set at construction,
 * saved and loaded under the keys "inv", "flu" and "pow", and sent to the client in the update tag
 * and packet. Only the item-handler capability is forwarded, and only while inventory is true.
 */
package fr.welmelor.openwar.utils;

import fr.welmelor.openwar.base.BlockDummyable;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.items.CapabilityItemHandler;

public class TileEntityProxyCombo extends TileEntityLoadedBase {
	/**
	 * Cached core tile entity; once found it is kept, and while it is null each lookup retries
	 * findCore.
	 */
	TileEntity tile;
	boolean inventory;
	boolean power;
	boolean fluid;

	public TileEntityProxyCombo() {
		this(false,false,false);
	}
	
	public TileEntityProxyCombo(boolean inv, boolean power, boolean fluids) {
		inventory = inv;
		this.power = power;
		fluid = fluids;
	}

	/**
	 * Resolves the core lazily, because the world and position are only usable once the tile
	 * entity is placed.
	 */
	public TileEntity getTile() {
		if (tile == null) {
			tile = getTE();
		}
		return tile;
	}

	public TileEntity getTE() {
		if (this.func_145838_q() instanceof BlockDummyable) {
			BlockDummyable dummy = (BlockDummyable) this.func_145838_q();
			int[] corePos = dummy.findCore(field_145850_b, this.field_174879_c.func_177958_n(), this.field_174879_c.func_177956_o(), this.field_174879_c.func_177952_p());
			if (corePos != null) {
				TileEntity te = field_145850_b.func_175625_s(new BlockPos(corePos[0], corePos[1], corePos[2]));
				if (te != null) {
					return te;
				}
			}
		}
		return null;
	}

	@Override
	public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
		// If no core can be found yet, the query falls back to this tile entity's own
		// capabilities.
		if (tile == null) {
			tile = getTE();
			if (tile == null) {
				return super.hasCapability(capability, facing);
			}
		}
		// Example: with inventory true, an item-handler query on any side returns the core's
		// answer for that same side.
		if (inventory && capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
			return tile.hasCapability(capability, facing);
		}
		return super.hasCapability(capability, facing);
	}

	@Nullable
	@Override
	public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
		if (tile == null) {
			tile = getTE();
			if (tile == null) {
				return super.getCapability(capability, facing);
			}
		}
		if (inventory && capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
			return tile.getCapability(capability, facing);
		}
		return super.getCapability(capability, facing);
	}

	@Override
	public void func_145839_a(NBTTagCompound compound) {
		super.func_145839_a(compound);
		// Missing keys read as false, so old or empty tags give a proxy with all flags off.
		inventory = compound.func_74767_n("inv");
		fluid = compound.func_74767_n("flu");
		power = compound.func_74767_n("pow");
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		super.func_189515_b(compound);
		compound.func_74757_a("inv", inventory);
		compound.func_74757_a("flu", fluid);
		compound.func_74757_a("pow", power);
		return compound;
	}

	/**
	 * The update tag is the full saved NBT, so the client receives the three flags.
	 */
	@Override
	public NBTTagCompound func_189517_E_() {
		return this.func_189515_b(new NBTTagCompound());
	}

	@Override
	public SPacketUpdateTileEntity func_189518_D_() {
		return new SPacketUpdateTileEntity(this.field_174879_c, 0, this.func_189517_E_());
	}

	@Override
	public void onDataPacket(NetworkManager netManager, SPacketUpdateTileEntity pkt) {
		// The client applies the packet through the same read path as loading from disk.
		this.func_145839_a(pkt.func_148857_g());
	}
}
