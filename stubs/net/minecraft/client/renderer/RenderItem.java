// Stand-in for Minecraft's RenderItem: item icons in GUIs, no-ops here.
package net.minecraft.client.renderer;

import net.minecraft.item.ItemStack;

public class RenderItem {
    public void func_180450_b(ItemStack stack, int x, int y) {
    }

    public void func_175042_a(ItemStack stack, int x, int y) {
    }
}
