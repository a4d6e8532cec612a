// Stand-in for Minecraft's BlockRotatedPillar: a pillar block (log-like, turned by its axis).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockRotatedPillar extends Block {

    protected BlockRotatedPillar(Material material) {
        super(material);
    }
}
