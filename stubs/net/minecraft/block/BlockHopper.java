// Stand-in for Minecraft's BlockHopper: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockHopper extends BlockContainer {
    public BlockHopper(Material material) {
        super(material);
    }
}
