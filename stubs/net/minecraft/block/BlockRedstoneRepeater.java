// Stand-in for Minecraft's BlockRedstoneRepeater: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRedstoneRepeater extends Block {
    public BlockRedstoneRepeater(Material material) {
        super(material);
    }
}
