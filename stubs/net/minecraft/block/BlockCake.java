// Stand-in for Minecraft's BlockCake: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockCake extends Block {
    public BlockCake(Material material) {
        super(material);
    }
}
