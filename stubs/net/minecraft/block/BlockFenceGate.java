// Stand-in for Minecraft's BlockFenceGate: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockFenceGate extends Block {
    public BlockFenceGate(Material material) {
        super(material);
    }
}
