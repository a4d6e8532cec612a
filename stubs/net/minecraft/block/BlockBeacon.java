// Stand-in for Minecraft's BlockBeacon: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBeacon extends BlockContainer {
    public BlockBeacon(Material material) {
        super(material);
    }
}
