// Stand-in for Minecraft's BlockBrewingStand: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBrewingStand extends BlockContainer {
    public BlockBrewingStand(Material material) {
        super(material);
    }
}
