// Stand-in for Minecraft's BlockJukebox: the vanilla container block kind, told apart by its class only.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockJukebox extends BlockContainer {
    public BlockJukebox(Material material) {
        super(material);
    }
}
