/*
 * Draws the small car wreck by passing its model to the shared car renderer.
 */
package fr.welmelor.openwar.tile;

import fr.welmelor.openwar.utils.ResourceManager;

public class RenderTileEntityCarSmall extends RenderTileEntityCar<TileEntityCarSmall> {

    public RenderTileEntityCarSmall() {
        super(ResourceManager.carSmallModel);
    }
}
