package fr.welmelor.openwar.base;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * A block that is one part of a multiblock. The core part has META 10 + its facing (12 to 15); every
 * other part has as META the facing index (0 down, 1 up, 2 north, 3 south, 4 west, 5 east) of its
 * neighbour one step closer to the core.
 */
public abstract class BlockDummyable extends Block {

	/**
	 * Values 0 to 5 point one step towards the core and 12 to 15 mark the core. 6 to 11 fit in the
	 * range but make findCore give up.
	 */
	public static final PropertyInteger META = PropertyInteger.func_177719_a("meta", 0, 15);

	/**
	 * x, y, z step of each facing index.
	 */
	private static final int[][] STEPS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
	/**
	 * No multiblock is longer than this; a longer walk means the parts point in a circle.
	 */
	private static final int MAX_STEPS = 64;

	public BlockDummyable(Material material) {
		super(material);
	}

	/**
	 * Follows the parts from x, y, z to the core and returns its {x, y, z}, or null when the walk
	 * leaves this block or finds no core.
	 */
	public int[] findCore(World world, int x, int y, int z) {
		// The bound makes parts that point at each other end with null instead of looping forever.
		for (int i = 0; i < MAX_STEPS; i++) {
			IBlockState state = world.func_180495_p(new BlockPos(x, y, z));
			if (state.func_177230_c() != this) return null;
			// A part at 5, 64, 5 with META 4 (west) leads on to 4, 64, 5.
			int meta = (Integer) state.func_177229_b((IProperty) META);
			if (meta >= 12) return new int[] {x, y, z};
			// 6 to 11 is neither a step nor a core, so the walk stops here.
			if (meta >= STEPS.length) return null;
			x += STEPS[meta][0];
			y += STEPS[meta][1];
			z += STEPS[meta][2];
		}
		return null;
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		// Meta and state map one to one, so every value 0 to 15 round-trips through the chunk's
		// 4-bit metadata.
		return func_176223_P().func_177226_a(META, meta);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		return (Integer) state.func_177229_b((IProperty) META);
	}

	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, new IProperty[] {META});
	}
}
