// Stand-in for Minecraft's BlockPressurePlate: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockPressurePlate extends Block {
    public BlockPressurePlate(Material material) {
        super(material);
    }
}
