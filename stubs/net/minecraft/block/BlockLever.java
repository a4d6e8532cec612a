// Stand-in for Minecraft's BlockLever: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockLever extends Block {
    public BlockLever(Material material) {
        super(material);
    }
}
