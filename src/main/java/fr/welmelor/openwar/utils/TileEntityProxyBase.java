/*
 * Finds the main tile entity of a multiblock. Only when this block is a BlockDummyable does its
 * findCore turn this position into core coordinates, and the tile entity there is returned.
 * Otherwise, or when no core or tile entity is found, the result is null.
 */
package fr.welmelor.openwar.utils;

import fr.welmelor.openwar.base.BlockDummyable;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class TileEntityProxyBase extends TileEntityLoadedBase {
	public TileEntityProxyBase() {
		super();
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
}
