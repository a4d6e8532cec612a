/*
 * Draws the medium car wreck by passing its model to the shared car renderer.
 */
package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.utils.ResourceManager;

public class RenderTileEntityCarMedium extends RenderTileEntityCar<TileEntityCarMedium> {

    public RenderTileEntityCarMedium() {
        super(ResourceManager.carMediumModel);
    }
}
