// Stand-in for Minecraft's Container: real slots over inventories; clicks and shift-clicks run the subclass's func_82846_b, func_75145_c and friends.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

/**
 * Keeps slots in order, with a parallel list of last-seen stack copies indexed by slot number, and
 * drives clicks and merging through the slots.
 */
public class Container {
    public List<Slot> field_75151_b = new ArrayList<Slot>();
    public List<ItemStack> field_75153_a = new ArrayList<ItemStack>();

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        field_75153_a.add(ItemStack.field_190927_a);
        return slot;
    }

    /** Remembers a copy of every slot's stack whenever it changed since the last call. */
    public void func_75142_b() {
        // Only records the copies, while Minecraft's version also sends changed slots to the
        // container's listeners.
        for (int i = 0; i < field_75151_b.size(); i++) {
            ItemStack current = field_75151_b.get(i).func_75211_c();
            if (!ItemStack.func_77989_b(field_75153_a.get(i), current)) {
                field_75153_a.set(i, current.func_190926_b() ? ItemStack.field_190927_a : current.func_77946_l());
            }
        }
    }

    /**
     * Minecraft leaves this abstract; here every player may use it.
     */
    public boolean func_75145_c(EntityPlayer playerIn) {
        return true;
    }

    /** Shift-click: nothing moves unless a subclass says how. */
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        // Minecraft's base returns the slot's stack here, not an empty one.
        return ItemStack.field_190927_a;
    }

    /**
     * A click on slot slotId. QUICK_MOVE repeats func_82846_b while it moves the same item;
     * PICKUP with button 0 (all) or 1 (half / one) swaps or merges with the cursor stack.
     */
    public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
        if (slotId < 0 || slotId >= field_75151_b.size()) {
            return ItemStack.field_190927_a;
        }
        Slot slot = field_75151_b.get(slotId);
        if (clickTypeIn == ClickType.QUICK_MOVE) {
            ItemStack result = ItemStack.field_190927_a;
            if (!slot.func_82869_a(player)) {
                return result;
            }
            ItemStack moved = func_82846_b(player, slotId);
            // The 64-pass cap exists only in this stub; Minecraft repeats without one.
            for (int guard = 0; !moved.func_190926_b() && guard < 64; guard++) {
                result = moved.func_77946_l();
                if (!ItemStack.func_179545_c(slot.func_75211_c(), moved)) {
                    break;
                }
                moved = func_82846_b(player, slotId);
            }
            return result;
        }
        // Other click types and outside clicks, which Minecraft handles, do nothing here.
        if (clickTypeIn != ClickType.PICKUP || (dragType != 0 && dragType != 1)) {
            return ItemStack.field_190927_a;
        }
        InventoryPlayer inventory = player.field_71071_by;
        ItemStack held = inventory.func_70445_o();
        ItemStack inSlot = slot.func_75211_c();
        ItemStack result = inSlot.func_77946_l();
        if (held.func_190926_b()) {
            if (!inSlot.func_190926_b() && slot.func_82869_a(player)) {
                int amount = dragType == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
                ItemStack taken = slot.func_75209_a(amount);
                inventory.func_70437_b(taken);
                slot.func_190901_a(player, taken);
            }
        } else if (slot.func_75214_a(held)) {
            if (inSlot.func_190926_b()) {
                int amount = Math.min(dragType == 0 ? held.func_190916_E() : 1, slot.func_178170_b(held));
                slot.func_75215_d(held.func_77979_a(amount));
            } else if (ItemStack.func_179545_c(inSlot, held) && ItemStack.func_77970_a(inSlot, held)) {
                int room = slot.func_178170_b(inSlot) - inSlot.func_190916_E();
                int amount = Math.min(dragType == 0 ? held.func_190916_E() : 1, room);
                if (amount > 0) {
                    held.func_190918_g(amount);
                    inSlot.func_190917_f(amount);
                    slot.func_75218_e();
                }
            } else if (held.func_190916_E() <= slot.func_178170_b(held) && slot.func_82869_a(player)) {
                slot.func_75215_d(held);
                inventory.func_70437_b(inSlot);
                return result;
            }
            if (held.func_190926_b()) {
                inventory.func_70437_b(ItemStack.field_190927_a);
            }
        }
        return result;
    }

    /**
     * Moves as much of stack as fits into slots startIndex (incl.) to endIndex (excl.), first onto
     * matching stacks then into empty slots, backwards when reverseDirection; true if any moved.
     */
    protected boolean func_75135_a(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
            for (int n = 0; n < endIndex - startIndex && !stack.func_190926_b(); n++) {
                int i = reverseDirection ? endIndex - 1 - n : startIndex + n;
                Slot slot = field_75151_b.get(i);
                ItemStack target = slot.func_75211_c();
                if (pass == 0 && !target.func_190926_b() && ItemStack.func_179545_c(stack, target)
                        && ItemStack.func_77970_a(stack, target)) {
                    int room = slot.func_178170_b(target) - target.func_190916_E();
                    int amount = Math.min(room, stack.func_190916_E());
                    if (amount > 0) {
                        target.func_190917_f(amount);
                        stack.func_190918_g(amount);
                        slot.func_75218_e();
                        moved = true;
                    }
                } else if (pass == 1 && target.func_190926_b() && slot.func_75214_a(stack)) {
                    int amount = Math.min(stack.func_190916_E(), slot.func_178170_b(stack));
                    slot.func_75215_d(stack.func_77979_a(amount));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** The player closed this container; the cursor stack goes back to the player. */
    public void func_75134_a(EntityPlayer playerIn) {
        InventoryPlayer inventory = playerIn.field_71071_by;
        // Minecraft drops the cursor stack into the world instead; here it goes to the inventory,
        // and any part that does not fit is lost.
        if (!inventory.func_70445_o().func_190926_b()) {
            inventory.func_191521_c(inventory.func_70445_o());
            inventory.func_70437_b(ItemStack.field_190927_a);
        }
    }
}
