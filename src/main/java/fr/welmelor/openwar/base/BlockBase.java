package fr.welmelor.openwar.base;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/**
 * A plain full block named openwar:<name>, in the mod's creative tab. OpBlocks adds it to
 * OpBlocks.BLOCKS and OpItems gives it its item.
 */
public class BlockBase extends Block {

	/**
	 * The flag is false at every call and nothing says what it switches; it has no effect.
	 */
	public BlockBase(String name, Material material, boolean flag, SoundType sound) {
		super(material);
		// The translation key and the registry path are the same bare name, so lang entries follow
		// the registry name.
		this.func_149663_c(name);
		this.setRegistryName(name);
		this.func_149672_a(sound);
		this.func_149647_a(OPMAIN.OP_TAB);
	}
}
