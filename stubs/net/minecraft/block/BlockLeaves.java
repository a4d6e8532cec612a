// Stand-in for Minecraft's BlockLeaves: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockLeaves extends Block {
    public BlockLeaves(Material material) {
        super(material);
    }
}
