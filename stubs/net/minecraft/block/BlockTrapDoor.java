// Stand-in for Minecraft's BlockTrapDoor: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockTrapDoor extends Block {
    public BlockTrapDoor(Material material) {
        super(material);
    }
}
