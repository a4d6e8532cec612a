// Stand-in for Minecraft's ItemSlab: the item of a half slab, which knows its double form.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockSlab;

public class ItemSlab extends ItemBlock {

    private final BlockSlab singleSlab;
    private final BlockSlab doubleSlab;

    public ItemSlab(Block block, BlockSlab singleSlab, BlockSlab doubleSlab) {
        super(block);
        this.singleSlab = singleSlab;
        this.doubleSlab = doubleSlab;
    }

    /** The single slab names the stack, by its metadata. */
    @Override
    public String func_77667_c(ItemStack stack) {
        return singleSlab.func_150002_b(stack.func_77960_j());
    }
}
