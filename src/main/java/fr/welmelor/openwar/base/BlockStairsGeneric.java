package fr.welmelor.openwar.base;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.block.BlockStairs;
import net.minecraft.block.SoundType;
import net.minecraft.block.state.IBlockState;

/**
 * Stairs named openwar:<name>, made after the given block state, in the mod's creative tab.
 */
public class BlockStairsGeneric extends BlockStairs {

	public BlockStairsGeneric(String name, IBlockState modelState, SoundType sound) {
		super(modelState);
		// Named and placed in the tab like BlockBase; modelState gives the stairs their look and
		// material.
		this.func_149663_c(name);
		this.setRegistryName(name);
		this.func_149672_a(sound);
		this.func_149647_a(OPMAIN.OP_TAB);
	}
}
