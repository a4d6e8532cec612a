// Stand-in for Minecraft's BlockChest: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockChest extends BlockContainer {
    public BlockChest(Material material) {
        super(material);
    }
}
