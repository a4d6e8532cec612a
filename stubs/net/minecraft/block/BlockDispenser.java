// Stand-in for Minecraft's BlockDispenser: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDispenser extends BlockContainer {
    public BlockDispenser(Material material) {
        super(material);
    }
}
