// Stand-in for Forge's ForgeRegistries: the block and item registries (vanilla entries come from init.Blocks/Items).
package net.minecraftforge.fml.common.registry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistries {

    /** Namespaces of the other mods the code names by id; unknown ids there resolve to plain entries. */
    private static final Set<String> OTHER_MODS = new HashSet<String>(
            Arrays.asList("flansmod", "mwc", "harvestcraft", "hbm", "storagedrawers", "openwardrugz"));

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<Block>(
            new ResourceLocation("minecraft", "blocks"), Block.class,
            block -> block.getRegistryName(),
            id -> {
                Block block = new Block(Material.field_151576_e);
                block.setRegistryName(id);
                return block;
            },
            OTHER_MODS, new ResourceLocation("minecraft", "air"));

    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<Item>(
            new ResourceLocation("minecraft", "items"), Item.class,
            item -> item.getRegistryName(),
            id -> {
                Item item = new Item();
                item.setRegistryName(id);
                return item;
            },
            OTHER_MODS, null);

    static {
        // Loading these registers the vanilla blocks and items they hold.
        for (String holder : new String[] { "net.minecraft.init.Blocks", "net.minecraft.init.Items" }) {
            try {
                Class.forName(holder, true, ForgeRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
