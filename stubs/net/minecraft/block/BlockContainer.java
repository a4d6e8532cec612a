// Stand-in for Minecraft's BlockContainer: a block kind that carries a tile entity (vanilla containers here make none).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockContainer extends Block implements ITileEntityProvider {
    protected BlockContainer(Material material) {
        super(material);
    }

    /** The vanilla container blocks stand in without their tile entities. */
    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return null;
    }
}
