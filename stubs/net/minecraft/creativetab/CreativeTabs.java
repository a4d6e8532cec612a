// Stand-in for Minecraft's CreativeTabs: a creative-inventory tab with a label and an icon stack the subclass supplies.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    private final String tabLabel;
    private ItemStack iconItemStack;

    public CreativeTabs(String label) {
        this.tabLabel = label;
    }

    public String func_78013_b() {
        return tabLabel;
    }

    /** The icon, asked of func_78016_d once and then kept. */
    public ItemStack func_151244_d() {
        if (iconItemStack == null) {
            iconItemStack = func_78016_d();
        }
        return iconItemStack;
    }

    public abstract ItemStack func_78016_d();
}
