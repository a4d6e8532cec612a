// Stand-in for Minecraft's BlockAnvil: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockAnvil extends Block {
    public BlockAnvil(Material material) {
        super(material);
    }
}
