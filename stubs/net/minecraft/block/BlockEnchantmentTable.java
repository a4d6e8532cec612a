// Stand-in for Minecraft's BlockEnchantmentTable: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockEnchantmentTable extends BlockContainer {
    public BlockEnchantmentTable(Material material) {
        super(material);
    }
}
