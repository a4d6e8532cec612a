// Stand-in for Minecraft's BlockRedstoneComparator: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRedstoneComparator extends Block {
    public BlockRedstoneComparator(Material material) {
        super(material);
    }
}
