// Stand-in for Minecraft's ContainerChest: a chest inventory's slots followed by the player's 27 main and 9 hotbar slots.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ContainerChest extends Container {
    private final IInventory lowerChestInventory;

    public ContainerChest(IInventory playerInventory, IInventory chestInventory, EntityPlayer player) {
        this.lowerChestInventory = chestInventory;
        chestInventory.func_174889_b(player);
        for (int i = 0; i < chestInventory.func_70302_i_(); i++) {
            func_75146_a(new Slot(chestInventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        for (int i = 9; i < 36; i++) {
            func_75146_a(new Slot(playerInventory, i, 8 + (i % 9) * 18, 103 + (i / 9) * 18));
        }
        for (int i = 0; i < 9; i++) {
            func_75146_a(new Slot(playerInventory, i, 8 + i * 18, 161));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        return lowerChestInventory.func_70300_a(playerIn);
    }

    /** Shift-click moves between the chest part and the player part. */
    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = field_75151_b.get(index);
        if (!slot.func_75216_d()) {
            return ItemStack.field_190927_a;
        }
        ItemStack stack = slot.func_75211_c();
        ItemStack original = stack.func_77946_l();
        int chestSlots = lowerChestInventory.func_70302_i_();
        boolean moved = index < chestSlots
                ? func_75135_a(stack, chestSlots, field_75151_b.size(), true)
                : func_75135_a(stack, 0, chestSlots, false);
        if (!moved) {
            return ItemStack.field_190927_a;
        }
        if (stack.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }
        return original;
    }

    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        super.func_75134_a(playerIn);
        lowerChestInventory.func_174886_c(playerIn);
    }
}
