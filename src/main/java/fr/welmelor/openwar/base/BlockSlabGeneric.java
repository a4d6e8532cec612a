package fr.welmelor.openwar.base;

import fr.welmelor.openwar.OPMAIN;

import net.minecraft.block.BlockSlab;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemSlab;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IStringSerializable;

/**
 * One half of a slab pair named openwar:<name>: the half slab or the double slab. Both share the
 * half slab's item, which OpItems registers.
 */
public class BlockSlabGeneric extends BlockSlab {

	/** The one variant: a slab item only joins halves of the same variant. */
	public static final PropertyEnum<Variant> VARIANT = PropertyEnum.func_177709_a("variant", Variant.class);

	private final boolean isDouble;
	private ItemSlab slabItem;

	public BlockSlabGeneric(String name, Material material, SoundType sound, boolean isDouble) {
		super(material);
		this.isDouble = isDouble;
		this.func_149663_c(name);
		this.setRegistryName(name);
		this.func_149672_a(sound);
		this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(field_176554_a, EnumBlockHalf.BOTTOM));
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
			slabItem = new ItemSlab(half, half, doubleSlab);
			slabItem.setRegistryName(half.getRegistryName());
		} else {
			slabItem = half.slabItem;
		}
	}

	public ItemSlab getSlabItem() {
		return slabItem;
	}

	@Override
	public boolean func_176552_j() {
		return isDouble;
	}

	@Override
	public String func_150002_b(int meta) {
		return super.func_149739_a();
	}

	@Override
	public IProperty<?> func_176551_l() {
		return VARIANT;
	}

	@Override
	public Comparable<?> func_185473_a(ItemStack stack) {
		return Variant.DEFAULT;
	}

	/**
	 * HALF is in the states of both forms, as the parent's constructor builds them before isDouble
	 * is set; the double never leaves the bottom value.
	 */
	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, new IProperty[] {field_176554_a, VARIANT});
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		return func_176223_P().func_177226_a(field_176554_a, (meta & 8) == 0 ? EnumBlockHalf.BOTTOM : EnumBlockHalf.TOP);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		return state.func_177229_b(field_176554_a) == EnumBlockHalf.TOP ? 8 : 0;
	}

	public enum Variant implements IStringSerializable {
		DEFAULT;

		@Override
		public String func_176610_l() {
			return "default";
		}
	}
}
