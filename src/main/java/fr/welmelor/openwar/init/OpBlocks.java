/*
 * Builds the mod's blocks in init, storing each one both in BLOCKS and in its matching static
 * field, then hands that list to Forge's block-registry and model-registry events through
 * @Mod.EventBusSubscriber. init has to run before RegistryEvent.Register<Block> fires, otherwise
 * BLOCKS is still empty and nothing gets registered. Calling init a second time would add every
 * block to BLOCKS again.
 */
package fr.welmelor.openwar.init;

import fr.welmelor.openwar.base.BlockBase;
import fr.welmelor.openwar.base.BlockPillarGeneric;
import fr.welmelor.openwar.base.BlockSlabGeneric;
import fr.welmelor.openwar.base.BlockStairsGeneric;
import fr.welmelor.openwar.utils.IHasModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "openwar")
public class OpBlocks {
	/**
	 * Insertion order is the order in which blocks are passed to the registry and visited for
	 * models; only init and createBlockWithVariants add entries.
	 */
	public static final List<Block> BLOCKS = new ArrayList<>();

	/**
	 * These fields stay null until init assigns them.
	 */
	public static Block DIRT;
	public static Block CONCRETE_HAZARD;
	public static Block BRICK_COMPOUND;
	public static Block BRICK_CONCRETE;
	public static Block DUCRETE;
	public static Block DUCRETE_BRICK;
	public static Block DUCRETE_REINFORCED;
	public static Block DUCRETE_SMOOTH;
	public static Block CONCRETE_ASBESTOS;
	public static Block CONCRETE_ASBESTOS_SLAB, CONCRETE_ASBESTOS_DOUBLE_SLAB;
	public static Block CONCRETE_ASBESTOS_STAIRS;
	public static Block CONCRETE_BLACK;
	public static Block CONCRETE_BLACK_SLAB, CONCRETE_BLACK_DOUBLE_SLAB;
	public static Block CONCRETE_BLACK_STAIRS;
	public static Block CONCRETE_RED;
	public static Block CONCRETE_RED_SLAB, CONCRETE_RED_DOUBLE_SLAB;
	public static Block CONCRETE_RED_STAIRS;
	public static Block CONCRETE_BLUE;
	public static Block CONCRETE_BLUE_SLAB, CONCRETE_BLUE_DOUBLE_SLAB;
	public static Block CONCRETE_BLUE_STAIRS;
	public static Block CONCRETE_GREEN;
	public static Block CONCRETE_GREEN_SLAB, CONCRETE_GREEN_DOUBLE_SLAB;
	public static Block CONCRETE_GREEN_STAIRS;
	public static Block CONCRETE_GRAY;
	public static Block CONCRETE_GRAY_SLAB, CONCRETE_GRAY_DOUBLE_SLAB;
	public static Block CONCRETE_GRAY_STAIRS;
	public static Block CONCRETE_WHITE;
	public static Block CONCRETE_WHITE_SLAB, CONCRETE_WHITE_DOUBLE_SLAB;
	public static Block CONCRETE_WHITE_STAIRS;
	public static Block CONCRETE_BROWN;
	public static Block CONCRETE_BROWN_SLAB, CONCRETE_BROWN_DOUBLE_SLAB;
	public static Block CONCRETE_BROWN_STAIRS;
	public static Block CONCRETE_SILVER;
	public static Block CONCRETE_SILVER_SLAB, CONCRETE_SILVER_DOUBLE_SLAB;
	public static Block CONCRETE_SILVER_STAIRS;
	public static Block CONCRETE_SMOOTH;
	public static Block CONCRETE_SMOOTH_SLAB, CONCRETE_SMOOTH_DOUBLE_SLAB;
	public static Block CONCRETE_SMOOTH_STAIRS;
	public static Block CONCRETE_PILLAR;
	
	// Furnaces
	public static Block FURNACE_IRON;
	
	/**
	 * Adds 8 standalone blocks, then 10 families of four blocks each, then the pillar: 8 + 40 + 1
	 * = 49 entries in BLOCKS per call.
	 */
	public static void init() {
		// Each assignment expression sets the field and also yields the block that BLOCKS.add
		// receives.
		BLOCKS.add(DIRT = new BlockBase("dirt_block", Material.field_151578_c, false, SoundType.field_185849_b));
		BLOCKS.add(CONCRETE_HAZARD = new BlockBase("concrete_hazard", Material.field_151576_e, false, SoundType.field_185851_d));
		
		BLOCKS.add(BRICK_COMPOUND = new BlockBase("brick_compound", Material.field_151576_e, false, SoundType.field_185851_d));
		BLOCKS.add(BRICK_CONCRETE = new BlockBase("brick_concrete", Material.field_151576_e, false, SoundType.field_185851_d));
		BLOCKS.add(DUCRETE = new BlockBase("ducrete", Material.field_151576_e, false, SoundType.field_185851_d));
		BLOCKS.add(DUCRETE_BRICK = new BlockBase("ducrete_brick", Material.field_151576_e, false, SoundType.field_185851_d));
		BLOCKS.add(DUCRETE_REINFORCED = new BlockBase("ducrete_reinforced", Material.field_151576_e, false, SoundType.field_185851_d));
		BLOCKS.add(DUCRETE_SMOOTH = new BlockBase("ducrete_smooth", Material.field_151576_e, false, SoundType.field_185851_d));

		// Each name must match a case in the switch in createBlockWithVariants; an unmatched name
		// still adds four blocks to BLOCKS but sets no field.
		createBlockWithVariants("concrete_asbestos");
		createBlockWithVariants("concrete_black");
		createBlockWithVariants("concrete_red");
		createBlockWithVariants("concrete_blue");
		createBlockWithVariants("concrete_green");
		createBlockWithVariants("concrete_gray");
		createBlockWithVariants("concrete_white");
		createBlockWithVariants("concrete_brown");
		createBlockWithVariants("concrete_silver");
		createBlockWithVariants("concrete_smooth");
		
		BLOCKS.add(CONCRETE_PILLAR = new BlockPillarGeneric("concrete_pillar", Material.field_151576_e, SoundType.field_185851_d));
	}
	
	/**
	 * Creates the base block, single slab, double slab and stairs for one name by appending
	 * suffixes, so "concrete_red" yields concrete_red, concrete_red_slab, concrete_red_double_slab
	 * and concrete_red_stairs, all added to BLOCKS in that order.
	 */
	private static void createBlockWithVariants(String name) {
		Material mat = Material.field_151576_e;
		SoundType sound = SoundType.field_185851_d;
		
		// Bloc principal
		BlockBase baseBlock = new BlockBase(name, mat, false, sound);
		BLOCKS.add(baseBlock);
		
		// Slab
		BlockSlabGeneric slab = new BlockSlabGeneric(name + "_slab", mat, sound, false);
		// The final boolean separates the single slab (false) from the double slab (true); both
		// share the base block's material and sound.
		BlockSlabGeneric doubleSlab = new BlockSlabGeneric(name + "_double_slab", mat, sound, true);
		BLOCKS.add(slab);
		BLOCKS.add(doubleSlab);
		
		// Lier itemSlab
		slab.setSlabItem(slab, doubleSlab);
		// The double slab gets the same (slab, doubleSlab) pair as the single slab, so both halves
		// refer to one pairing.
		doubleSlab.setSlabItem(slab, doubleSlab);
		
		// Escalier
		IBlockState baseState = baseBlock.func_176223_P();
		// The stairs are built from baseBlock's state, so baseBlock must exist before this step.
		BlockStairsGeneric stairs = new BlockStairsGeneric(name + "_stairs", baseState, sound);
		BLOCKS.add(stairs);
		
		// Assigner aux champs selon le nom
		switch (name) {
			// The switch has no default, so a name without a case leaves every field untouched.
			case "concrete_asbestos": 
				CONCRETE_ASBESTOS = baseBlock; 
				CONCRETE_ASBESTOS_SLAB = slab; 
				CONCRETE_ASBESTOS_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_ASBESTOS_STAIRS = stairs; 
				break;
			case "concrete_black": 
				CONCRETE_BLACK = baseBlock; 
				CONCRETE_BLACK_SLAB = slab; 
				CONCRETE_BLACK_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_BLACK_STAIRS = stairs; 
				break;
			case "concrete_red": 
				CONCRETE_RED = baseBlock; 
				CONCRETE_RED_SLAB = slab; 
				CONCRETE_RED_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_RED_STAIRS = stairs; 
				break;
			case "concrete_blue": 
				CONCRETE_BLUE = baseBlock; 
				CONCRETE_BLUE_SLAB = slab; 
				CONCRETE_BLUE_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_BLUE_STAIRS = stairs; 
				break;
			case "concrete_green": 
				CONCRETE_GREEN = baseBlock; 
				CONCRETE_GREEN_SLAB = slab; 
				CONCRETE_GREEN_DOUBLE_SLAB = doubleSlab;
				CONCRETE_GREEN_STAIRS = stairs; 
				break;
			case "concrete_gray": 
				CONCRETE_GRAY = baseBlock; 
				CONCRETE_GRAY_SLAB = slab; 
				CONCRETE_GRAY_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_GRAY_STAIRS = stairs; 
				break;
			case "concrete_white": 
				CONCRETE_WHITE = baseBlock; 
				CONCRETE_WHITE_SLAB = slab; 
				CONCRETE_WHITE_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_WHITE_STAIRS = stairs; 
				break;
			case "concrete_brown": 
				CONCRETE_BROWN = baseBlock; 
				CONCRETE_BROWN_SLAB = slab; 
				CONCRETE_BROWN_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_BROWN_STAIRS = stairs; 
				break;
			case "concrete_silver": 
				CONCRETE_SILVER = baseBlock; 
				CONCRETE_SILVER_SLAB = slab; 
				CONCRETE_SILVER_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_SILVER_STAIRS = stairs; 
				break;
			case "concrete_smooth": 
				CONCRETE_SMOOTH = baseBlock; 
				CONCRETE_SMOOTH_SLAB = slab; 
				CONCRETE_SMOOTH_DOUBLE_SLAB = doubleSlab; 
				CONCRETE_SMOOTH_STAIRS = stairs; 
				break;
		}
	}
	
	@SubscribeEvent
	public static void onBlockRegister(RegistryEvent.Register<Block> event) {
		// Registers an array copied from BLOCKS at the moment this event fires, in list order.
		event.getRegistry().registerAll(BLOCKS.toArray(new Block[0]));
	}
	
	@SubscribeEvent
	public static void onModelRegister(ModelRegistryEvent event) {
		// Blocks that do not implement IHasModel are skipped without any model registration.
		for (Block block : BLOCKS) {
			if (block instanceof IHasModel) {
				((IHasModel) block).registerModels();
				
			}
		}
	}
}
