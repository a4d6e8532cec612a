// Stand-in for Minecraft's InventoryBasic: a named, fixed-size inventory of real item stacks.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class InventoryBasic implements IInventory {
    private final String title;
    private final boolean customName;
    private final NonNullList<ItemStack> stacks;

    public InventoryBasic(String title, boolean customName, int slotCount) {
        this.title = title;
        this.customName = customName;
        this.stacks = NonNullList.func_191197_a(slotCount, ItemStack.field_190927_a);
    }

    public int func_70302_i_() {
        return stacks.size();
    }

    public boolean func_191420_l() {
        for (ItemStack stack : stacks) {
            if (!stack.func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < stacks.size() ? stacks.get(index) : ItemStack.field_190927_a;
    }

    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b() || count <= 0) {
            return ItemStack.field_190927_a;
        }
        ItemStack taken = stack.func_77979_a(count);
        if (stack.func_190926_b()) {
            stacks.set(index, ItemStack.field_190927_a);
        }
        func_70296_d();
        return taken;
    }

    public ItemStack func_70304_b(int index) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        stacks.set(index, ItemStack.field_190927_a);
        return stack;
    }

    public void func_70299_a(int index, ItemStack stack) {
        stacks.set(index, stack);
        if (!stack.func_190926_b() && stack.func_190916_E() > func_70297_j_()) {
            stack.func_190920_e(func_70297_j_());
        }
        func_70296_d();
    }

    public int func_70297_j_() {
        return 64;
    }

    /**
     * Does nothing here, whereas Minecraft's InventoryBasic tells its registered change listeners
     * that its contents changed.
     */
    public void func_70296_d() {
    }

    public boolean func_70300_a(EntityPlayer player) {
        return true;
    }

    public void func_174889_b(EntityPlayer player) {
    }

    public void func_174886_c(EntityPlayer player) {
    }

    public boolean func_94041_b(int index, ItemStack stack) {
        return true;
    }

    public int func_174887_a_(int id) {
        return 0;
    }

    public void func_174885_b(int id, int value) {
    }

    public int func_174890_g() {
        return 0;
    }

    public void func_174888_l() {
        for (int i = 0; i < stacks.size(); i++) {
            stacks.set(i, ItemStack.field_190927_a);
        }
    }

    public String func_70005_c_() {
        return title;
    }

    public boolean func_145818_k_() {
        return customName;
    }

    /**
     * Always gives a plain-text component. Minecraft's InventoryBasic gives a translation
     * component of the title when there is no custom name.
     */
    public ITextComponent func_145748_c_() {
        return new TextComponentString(title);
    }
}
