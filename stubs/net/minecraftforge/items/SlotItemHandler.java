// Stand-in for Forge's SlotItemHandler: a container slot backed by one slot of an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new InventoryBasic("[Null]", true, 0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    /**
     * Out-of-range indexes give empty, zero or false here; Forge passes them to the handler
     * unchecked.
     */
    private boolean inRange() {
        return index >= 0 && index < itemHandler.getSlots();
    }

    @Override
    public ItemStack func_75211_c() {
        return inRange() ? itemHandler.getStackInSlot(index) : ItemStack.field_190927_a;
    }

    @Override
    public void func_75215_d(ItemStack stack) {
        if (inRange()) {
            ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        }
        func_75218_e();
    }

    @Override
    public void func_75218_e() {
    }

    @Override
    public ItemStack func_75209_a(int amount) {
        return inRange() ? itemHandler.extractItem(index, amount, false) : ItemStack.field_190927_a;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return inRange() && !stack.func_190926_b() && itemHandler.insertItem(index, stack, true).func_190916_E() < stack.func_190916_E();
    }

    @Override
    public boolean func_82869_a(EntityPlayer playerIn) {
        return inRange() && !itemHandler.extractItem(index, 1, true).func_190926_b();
    }

    @Override
    public int func_75219_a() {
        return inRange() ? itemHandler.getSlotLimit(index) : 0;
    }
}
