// Stand-in for Minecraft's ItemBlock: the item form of a block; Item.func_150898_a finds it from the block.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    private final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        Item.BLOCK_TO_ITEM.put(block, this);
    }

    /** Translation key of the block: "tile." + its registry path. */
    @Override
    public String func_77658_a() {
        String id = field_150939_a.getRegistryName() == null ? "null" : field_150939_a.getRegistryName().toString();
        // Registry path here, not the block's translation key.
        return "tile." + id.substring(id.indexOf(':') + 1);
    }
}
