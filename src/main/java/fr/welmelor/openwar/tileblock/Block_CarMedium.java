/*
 * Sets up a block whose own model is invisible and which always carries a TileEntityCarMedium.
 * Placement stores a horizontal facing taken from the placer in the block state. The two meta
 * methods turn that facing into an int and back, so the facing can be rebuilt from the stored
 * value.
 */
package fr.welmelor.openwar.tileblock;

import fr.welmelor.openwar.tile.TileEntityCarMedium;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class Block_CarMedium extends Block implements ITileEntityProvider{	

	/**
	 * Used for the registered block: the same string serves as both name and registry name,
	 * followed by two fixed float settings.
	 */
	public Block_CarMedium() {
		super(Material.field_151573_f);
		this.func_149663_c("car_medium_block");
		this.setRegistryName("car_medium_block");
		this.func_149711_c(1.5F);
		this.func_149752_b(10.0F);
	}

	/**
	 * Only forwards material and map color, so a block built this way gets no name or registry
	 * name from this class.
	 */
	public Block_CarMedium(Material blockMaterialIn, MapColor blockMapColorIn) {
		super(blockMaterialIn, blockMapColorIn);
	}
	
	/**
	 * This and the next override return false for every state, whatever the facing.
	 */
	@Override
	public boolean func_149662_c(IBlockState state) 
	{
		return false;
	}
	
	@Override
	public boolean func_149686_d(IBlockState state) 
	{
		return false;
	}
	
	@Override
	public EnumBlockRenderType func_149645_b(IBlockState state)
	{
		// The block's own model draws nothing at this position.
		return EnumBlockRenderType.INVISIBLE;
	}
	
	@Override
	public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) 
	{
		// The placer is dereferenced without a null check, so placement must come from a living
		// entity.
		EnumFacing facing = placer.func_174811_aO().func_176734_d();
		// Flag 2 sends the change to clients without a neighbour update; only the facing property
		// differs from the incoming state.
		worldIn.func_180501_a(pos, state.func_177226_a(BlockHorizontal.field_185512_D, facing), 2);
		
		// Walks the vehicle's footprint offsets; the computed positions are not used
		for(int x = -1; x <= 1; ++x) {
			for(int z = 0; z <= 6; ++z) {
				pos.func_177982_a(facing.func_176740_k()==EnumFacing.Axis.Z?x:z, 0, facing.func_176740_k()==EnumFacing.Axis.Z?z:x);
			}
		}

	}
	
	@Override
	public boolean hasTileEntity(IBlockState state) {
		// Always true, so every state of this block gets a tile entity from the factory below.
		return true;
	}
	
	@Override
	public TileEntity func_149915_a(World worldIn, int meta) {
		// A new instance per block; meta is ignored here, so the facing lives only in the block
		// state.
		return new TileEntityCarMedium();
	}
	
	@Override
	public IBlockState func_176203_a(int meta) {
		// Must mirror the method below: the default state gets the facing whose horizontal index
		// is meta, so a facing written as 2 reads back unchanged.
		return func_176223_P().func_177226_a(BlockHorizontal.field_185512_D, EnumFacing.func_176731_b(meta));
	}

	@Override
	public int func_176201_c(IBlockState state) {
		return state.func_177229_b(BlockHorizontal.field_185512_D).func_176736_b();
	}
	
	@Override
	protected BlockStateContainer func_180661_e() {
		// Placement and both meta methods set or read this property, so it has to be declared
		// here.
		return new BlockStateContainer(this, new IProperty[] {BlockHorizontal.field_185512_D});
	}

}
