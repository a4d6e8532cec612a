// Stand-in for Minecraft's BlockDoor: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockDoor extends Block {
    public BlockDoor(Material material) {
        super(material);
    }
}
