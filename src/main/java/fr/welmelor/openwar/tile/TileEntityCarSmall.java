/*
 * Tile entity type with no fields or behaviour beyond its base class.
 */
package fr.welmelor.openwar.tile;

import net.minecraft.tileentity.TileEntity;

public class TileEntityCarSmall extends TileEntity {
}
