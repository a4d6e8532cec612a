// Stand-in for Minecraft's BlockNote: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockNote extends BlockContainer {
    public BlockNote(Material material) {
        super(material);
    }
}
