/*
 * A CreativeTabs subclass whose func_78016_d override returns a new OpItems.KEY_LEVEL stack.
 */
package fr.welmelor.openwar.init;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class OpTab extends CreativeTabs {

	public OpTab(String label) {
		super(label);
	}

	@Override
	public ItemStack func_78016_d() {
		return new ItemStack(OpItems.KEY_LEVEL);
	}

}
