/*
 * Draws the pickup wreck by passing the pickup model to the shared car renderer.
 */
package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.utils.ResourceManager;

public class RenderTileEntityPickup extends RenderTileEntityCar<TileEntityPickup> {

    public RenderTileEntityPickup() {
        super(ResourceManager.carPickupModel);
    }
}
