// Stand-in for Minecraft's BlockDropper: the vanilla dropper block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDropper extends BlockDispenser {
    public BlockDropper(Material material) {
        super(material);
    }
}
