// Stand-in for Minecraft's InventoryPlayer: a player's 36 main slots (0-8 hotbar), 4 armor slots, offhand and the stack held by the cursor.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/**
 * Holds a player's main, armour and offhand stacks in three lists that overall slot indices map
 * onto in that order, plus the selected hotbar index and the cursor stack.
 */
public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    /** The stack carried by the cursor while a container is open. */
    public ItemStack func_70445_o() {
        return itemStack;
    }

    public void func_70437_b(ItemStack stack) {
        this.itemStack = stack;
    }

    /**
     * Puts the stack into the main inventory: first onto matching stacks, then into empty slots.
     * The given stack shrinks by what was stored; true when all of it was stored.
     */
    public boolean func_191521_c(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        // Unlike Minecraft, which first tops up the selected hotbar stack and then the offhand,
        // this stub merges onto the main slots only, in slot order.
        for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
            ItemStack existing = field_70462_a.get(i);
            if (!existing.func_190926_b() && existing.func_77969_a(stack) && ItemStack.func_77970_a(existing, stack)) {
                int room = Math.min(existing.func_77976_d(), func_70297_j_()) - existing.func_190916_E();
                int moved = Math.min(room, stack.func_190916_E());
                if (moved > 0) {
                    existing.func_190917_f(moved);
                    stack.func_190918_g(moved);
                }
            }
        }
        for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                int moved = Math.min(stack.func_190916_E(), Math.min(stack.func_77976_d(), func_70297_j_()));
                ItemStack placed = stack.func_77946_l();
                placed.func_190920_e(moved);
                field_70462_a.set(i, placed);
                stack.func_190918_g(moved);
            }
        }
        return stack.func_190926_b();
    }

    /** Which list holds overall slot index (main 0-35, armor 36-39, offhand 40), or null; slot[0] becomes the index in it. */
    private NonNullList<ItemStack> locate(int[] slot) {
        if (slot[0] < 0) {
            return null;
        }
        for (NonNullList<ItemStack> list : allInventories) {
            if (slot[0] < list.size()) {
                return list;
            }
            slot[0] -= list.size();
        }
        return null;
    }

    public int func_70302_i_() {
        return field_70462_a.size() + field_70460_b.size() + field_184439_c.size();
    }

    public boolean func_191420_l() {
        for (NonNullList<ItemStack> list : allInventories) {
            for (ItemStack stack : list) {
                if (!stack.func_190926_b()) {
                    return false;
                }
            }
        }
        return true;
    }

    public ItemStack func_70301_a(int index) {
        int[] slot = { index };
        NonNullList<ItemStack> list = locate(slot);
        return list == null ? ItemStack.field_190927_a : list.get(slot[0]);
    }

    public ItemStack func_70298_a(int index, int count) {
        int[] slot = { index };
        NonNullList<ItemStack> list = locate(slot);
        if (list == null || count <= 0 || list.get(slot[0]).func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        ItemStack taken = list.get(slot[0]).func_77979_a(count);
        if (list.get(slot[0]).func_190926_b()) {
            list.set(slot[0], ItemStack.field_190927_a);
        }
        return taken;
    }

    public ItemStack func_70304_b(int index) {
        int[] slot = { index };
        NonNullList<ItemStack> list = locate(slot);
        if (list == null) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = list.get(slot[0]);
        list.set(slot[0], ItemStack.field_190927_a);
        return stack;
    }

    public void func_70299_a(int index, ItemStack stack) {
        int[] slot = { index };
        NonNullList<ItemStack> list = locate(slot);
        if (list != null) {
            list.set(slot[0], stack);
        }
    }

    public int func_70297_j_() {
        return 64;
    }

    /**
     * Empty here, while Minecraft's version counts inventory changes.
     */
    public void func_70296_d() {
    }

    public boolean func_70300_a(EntityPlayer player) {
        return !field_70458_d.field_70128_L && player.func_70068_e(field_70458_d) <= 64.0D;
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
        for (NonNullList<ItemStack> list : allInventories) {
            for (int i = 0; i < list.size(); i++) {
                list.set(i, ItemStack.field_190927_a);
            }
        }
    }

    public String func_70005_c_() {
        return "container.inventory";
    }

    public boolean func_145818_k_() {
        return false;
    }

    /**
     * Always a plain string here, unlike Minecraft, which gives a translated component when there
     * is no custom name.
     */
    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }
}
