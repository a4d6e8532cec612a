// Stand-in for Minecraft's BlockButton: the vanilla block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockButton extends Block {
    public BlockButton(Material material) {
        super(material);
    }
}
