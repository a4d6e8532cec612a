// Stand-in for Minecraft's BlockBed: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockBed extends Block {
    public BlockBed(Material material) {
        super(material);
    }
}
