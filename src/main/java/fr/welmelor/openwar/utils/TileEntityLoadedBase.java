/*
 * Tile entity base that starts loaded and clears isLoaded after the parent's chunk-unload handling
 * runs.
 */
package fr.welmelor.openwar.utils;

import net.minecraft.tileentity.TileEntity;

public class TileEntityLoadedBase extends TileEntity {
	
	public boolean isLoaded = true;

	public void onChunkUnload() {
		super.onChunkUnload();
		isLoaded = false;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}

}
