package fr.welmelor.openwar.tile;

import net.minecraft.tileentity.TileEntity;

/**
 * Tile entity type with no fields or behaviour beyond its base class.
 */
public class TileEntityPickup extends TileEntity {
}
