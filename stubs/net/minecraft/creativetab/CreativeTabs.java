// Stand-in for Minecraft's CreativeTabs: a creative-inventory tab with a label and an icon stack the subclass supplies.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    private final String tabLabel;

    public CreativeTabs(String label) {
        this.tabLabel = label;
    }

    /** The icon stack (drawn by the client only). */
    public abstract ItemStack func_78016_d();
}
