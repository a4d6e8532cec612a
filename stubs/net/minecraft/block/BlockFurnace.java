// Stand-in for Minecraft's BlockFurnace: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockFurnace extends BlockContainer {
    public BlockFurnace(Material material) {
        super(material);
    }
}
