package fr.welmelor.openwar.base;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.block.BlockSlab;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemSlab;

/**
 * One half of a slab pair named openwar:<name>: the half slab or the double slab. Both share the
 * half slab's item, which OpItems registers.
 */
public class BlockSlabGeneric extends BlockSlab {

	private final boolean isDouble;
	private ItemSlab slabItem;

	public BlockSlabGeneric(String name, Material material, SoundType sound, boolean isDouble) {
		super(material);
		this.isDouble = isDouble;
		this.func_149663_c(name);
		this.setRegistryName(name);
		this.func_149672_a(sound);
		// Only the half slab shows in the creative tab; the double form is not meant to be picked
		// directly.
		if (!isDouble) {
			this.func_149647_a(OPMAIN.OP_TAB);
		}
	}

	/**
	 * Called on the half first, which makes the item named like itself, then on the double, which
	 * takes the half's item.
	 */
	public void setSlabItem(BlockSlabGeneric half, BlockSlabGeneric doubleSlab) {
		if (this == half) {
			// ItemSlab takes the block, the half and the double; here the half fills both of the
			// first two.
			slabItem = new ItemSlab(half, half, doubleSlab);
			slabItem.setRegistryName(half.getRegistryName());
		} else {
			// This copies whatever the half holds, so the half must be set up first or this gets
			// null.
			slabItem = half.slabItem;
		}
	}

	public ItemSlab getSlabItem() {
		return slabItem;
	}

	@Override
	public boolean func_176552_j() {
		// Fixed per instance: a pair is two instances, one built with true and one with false.
		return isDouble;
	}
}
