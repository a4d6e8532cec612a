// Stand-in for Forge's ItemStackHandler: a list of real item stacks with insert/extract, change hook (onContentsChanged) and NBT save/load.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        this.stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        ItemStack existing = stacks.get(slot);
        int limit = Math.min(getSlotLimit(slot), stack.func_77976_d());
        if (!existing.func_190926_b()) {
            if (!ItemStack.func_179545_c(stack, existing) || !ItemStack.func_77970_a(stack, existing)) {
                return stack;
            }
            limit -= existing.func_190916_E();
        }
        if (limit <= 0) {
            return stack;
        }
        int moved = Math.min(limit, stack.func_190916_E());
        if (!simulate) {
            if (existing.func_190926_b()) {
                // Always stores a copy; Forge stores the given stack itself when all of it fits.
                ItemStack placed = stack.func_77946_l();
                placed.func_190920_e(moved);
                stacks.set(slot, placed);
            } else {
                existing.func_190917_f(moved);
            }
            onContentsChanged(slot);
        }
        if (moved == stack.func_190916_E()) {
            return ItemStack.field_190927_a;
        }
        ItemStack rest = stack.func_77946_l();
        rest.func_190918_g(moved);
        return rest;
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        if (amount <= 0 || existing.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        // Forge also caps this at the item's max stack size; this stub does not.
        int taken = Math.min(amount, existing.func_190916_E());
        ItemStack result = existing.func_77946_l();
        result.func_190920_e(taken);
        if (!simulate) {
            existing.func_190918_g(taken);
            if (existing.func_190926_b()) {
                stacks.set(slot, ItemStack.field_190927_a);
            }
            onContentsChanged(slot);
        }
        return result;
    }

    public int getSlotLimit(int slot) {
        return 64;
    }

    /** Writes "Items" (each stack with its "Slot") and "Size". */
    public NBTTagCompound serializeNBT() {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).func_190926_b()) {
                NBTTagCompound itemTag = new NBTTagCompound();
                itemTag.func_74768_a("Slot", i);
                stacks.get(i).func_77955_b(itemTag);
                list.func_74742_a(itemTag);
            }
        }
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74782_a("Items", list);
        nbt.func_74768_a("Size", stacks.size());
        return nbt;
    }

    /**
     * No onLoad hook runs afterward, unlike Forge.
     */
    public void deserializeNBT(NBTTagCompound nbt) {
        int size = nbt.func_74764_b("Size") ? nbt.func_74762_e("Size") : stacks.size();
        stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
        NBTTagList list = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound itemTag = list.func_150305_b(i);
            int slot = itemTag.func_74762_e("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                stacks.set(slot, new ItemStack(itemTag));
            }
        }
    }

    /** Runs after every change to a slot; subclasses hook in here. */
    protected void onContentsChanged(int slot) {
    }
}
