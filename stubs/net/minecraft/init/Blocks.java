// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, real instances registered as minecraft:<id> (with their ItemBlocks).
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockAnvil;
import net.minecraft.block.BlockBeacon;
import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockBrewingStand;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockCake;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockDispenser;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockDropper;
import net.minecraft.block.BlockEnchantmentTable;
import net.minecraft.block.BlockEnderChest;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockFurnace;
import net.minecraft.block.BlockHopper;
import net.minecraft.block.BlockJukebox;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockNote;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.BlockRedstoneComparator;
import net.minecraft.block.BlockRedstoneRepeater;
import net.minecraft.block.BlockShulkerBox;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.BlockWorkbench;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Static fields run register in declaration order before the static block, so the first use of
 * Blocks registers every listed block at once, and only the fields keep references.
 */
public class Blocks {
    /**
     * Most entries are plain Block instances, while Minecraft's fields hold blocks of their own
     * classes and look them up in the block registry rather than creating them in Blocks.
     */
    public static final Block field_150350_a = register("air", new Block(Material.field_151579_a), false);
    public static final Block field_150348_b = register("stone", new Block(Material.field_151576_e), true);
    public static final Block field_150347_e = register("cobblestone", new Block(Material.field_151576_e), true);
    public static final Block field_150352_o = register("gold_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150366_p = register("iron_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150365_q = register("coal_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150364_r = register("log", new Block(Material.field_151576_e), true);
    public static final Block field_150369_x = register("lapis_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150320_F = register("sticky_piston", new Block(Material.field_151576_e), true);
    public static final Block field_150331_J = register("piston", new Block(Material.field_151576_e), true);
    public static final Block field_150325_L = register("wool", new Block(Material.field_151576_e), true);
    public static final Block field_150335_W = register("tnt", new Block(Material.field_151576_e), true);
    public static final Block field_150381_bn = register("enchanting_table", new BlockEnchantmentTable(Material.field_151576_e), true);
    public static final Block field_150388_bm = register("nether_wart", new Block(Material.field_151578_c), false);
    public static final Block field_150412_bA = register("emerald_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150423_aK = register("pumpkin", new Block(Material.field_151578_c), true);
    public static final Block field_150435_aG = register("clay", new Block(Material.field_151578_c), true);
    public static final Block field_150440_ba = register("melon_block", new Block(Material.field_151578_c), true);
    public static final Block field_150449_bY = register("quartz_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150450_ax = register("redstone_ore", new Block(Material.field_151576_e), true);
    public static final Block field_150459_bM = register("carrots", new Block(Material.field_151578_c), false);
    public static final Block field_150461_bJ = register("beacon", new BlockBeacon(Material.field_151576_e), true);
    public static final Block field_150464_aj = register("wheat", new Block(Material.field_151578_c), false);
    public static final Block field_150467_bQ = register("anvil", new BlockAnvil(Material.field_151573_f), true);
    public static final Block field_150469_bN = register("potatoes", new Block(Material.field_151578_c), false);
    public static final Block field_150477_bB = register("ender_chest", new BlockEnderChest(Material.field_151576_e), true);
    public static final Block field_150482_ag = register("diamond_ore", new Block(Material.field_151576_e), true);
    public static final Block field_185773_cZ = register("beetroots", new Block(Material.field_151578_c), false);

    static {
        // Vanilla blocks of the kinds the mod tells apart by class (containers, doors, buttons...):
        // no field, but registered so they can be placed and clicked in a world.
        register("chest", new BlockChest(Material.field_151576_e), true);
        register("furnace", new BlockFurnace(Material.field_151576_e), true);
        register("hopper", new BlockHopper(Material.field_151573_f), true);
        register("dispenser", new BlockDispenser(Material.field_151576_e), true);
        register("dropper", new BlockDropper(Material.field_151576_e), true);
        register("brewing_stand", new BlockBrewingStand(Material.field_151573_f), false);
        register("white_shulker_box", new BlockShulkerBox(Material.field_151576_e), true);
        register("jukebox", new BlockJukebox(Material.field_151576_e), true);
        register("cake", new BlockCake(Material.field_151578_c), false);
        register("stone_button", new BlockButton(Material.field_151576_e), true);
        register("lever", new BlockLever(Material.field_151576_e), true);
        register("wooden_pressure_plate", new BlockPressurePlate(Material.field_151576_e), true);
        register("trapdoor", new BlockTrapDoor(Material.field_151576_e), true);
        register("fence_gate", new BlockFenceGate(Material.field_151576_e), true);
        register("noteblock", new BlockNote(Material.field_151576_e), true);
        register("unpowered_repeater", new BlockRedstoneRepeater(Material.field_151576_e), false);
        register("unpowered_comparator", new BlockRedstoneComparator(Material.field_151576_e), false);
        register("crafting_table", new BlockWorkbench(Material.field_151576_e), true);
        register("bed", new BlockBed(Material.field_151576_e), false);
        register("wooden_door", new BlockDoor(Material.field_151576_e), false);
        register("leaves", new BlockLeaves(Material.field_151578_c), true);
    }

    /** Names and registers the block and, when it has one, its ItemBlock under the same id. Materials carry no behaviour here. */
    private static Block register(String id, Block block, boolean hasItem) {
        block.setRegistryName(new ResourceLocation("minecraft", id));
        // The unlocalized name is the id here, whereas Minecraft's translation keys for blocks are
        // not always the registry id.
        block.func_149663_c(id);
        ForgeRegistries.BLOCKS.register(block);
        if (hasItem) {
            ItemBlock item = new ItemBlock(block);
            item.setRegistryName(new ResourceLocation("minecraft", id));
            ForgeRegistries.ITEMS.register(item);
        }
        return block;
    }
}
