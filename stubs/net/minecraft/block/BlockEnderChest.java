// Stand-in for Minecraft's BlockEnderChest: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockEnderChest extends BlockContainer {
    public BlockEnderChest(Material material) {
        super(material);
    }
}
