// Stand-in for Minecraft's BlockShulkerBox: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockShulkerBox extends BlockContainer {
    public BlockShulkerBox(Material material) {
        super(material);
    }
}
