// Stand-in for Minecraft's BlockHorizontal: holds the shared horizontal FACING property.
package net.minecraft.block;

import java.util.Arrays;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.util.EnumFacing;

/**
 * Lists south first; the game's lists north first.
 */
public abstract class BlockHorizontal extends Block {
    /** The four horizontal faces, in horizontal-index order (south, west, north, east). */
    public static final PropertyDirection field_185512_D = PropertyDirection.func_177712_a("facing",
            Arrays.asList(EnumFacing.func_176731_b(0), EnumFacing.func_176731_b(1),
                    EnumFacing.func_176731_b(2), EnumFacing.func_176731_b(3)));

    protected BlockHorizontal(Material material) {
        super(material);
    }
}
