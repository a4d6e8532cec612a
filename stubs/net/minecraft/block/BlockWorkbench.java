// Stand-in for Minecraft's BlockWorkbench: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockWorkbench extends Block {
    public BlockWorkbench(Material material) {
        super(material);
    }
}
