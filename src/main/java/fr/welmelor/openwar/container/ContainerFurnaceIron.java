/*
 * Builds the slot layout for an iron furnace screen: five slots backed by the tile's item handler,
 * then the player's 27 inventory slots and 9 hotbar slots. Shift-clicking moves a stack between
 * these two groups by container index, and whether the screen may stay open is left to the tile.
 */
package fr.welmelor.openwar.container;

import fr.welmelor.openwar.tile.TileEntityFurnaceIron;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class ContainerFurnaceIron extends Container{
    /**
     * Kept so the usability check can ask the tile about the player.
     */
    protected TileEntityFurnaceIron furnace;

    public ContainerFurnaceIron(InventoryPlayer invPlayer, TileEntityFurnaceIron furnace) {
        this.furnace = furnace;
        // Container indices 0 to 4 map to handler slots 0 to 4; index 3 uses SlotMachineOutput,
        // and the shift-click code relies on these five coming first.
        this.func_75146_a(new SlotItemHandler(furnace.inventory, 0, 53, 17));
        this.func_75146_a(new SlotItemHandler(furnace.inventory, 1, 53, 53));
        this.func_75146_a(new SlotItemHandler(furnace.inventory, 2, 71, 53));
        this.func_75146_a(new SlotMachineOutput(furnace.inventory, 3, 125, 35));
        this.func_75146_a(new SlotItemHandler(furnace.inventory, 4, 17, 35));

        // Main player inventory
        for (int i = 0; i < 3; ++i)
        {
            for (int j = 0; j < 9; ++j)
            {
                // Container indices 5 to 31 map to player slots 9 to 35; for example i=1, j=2
                // gives player slot 20 drawn at x 44, y 102.
                this.func_75146_a(new Slot(invPlayer, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
            }
        }

        // Player HotBar
        for (int i = 0; i < 9; ++i)
        {
            // Container indices 32 to 40 map to hotbar slots 0 to 8 on a single row at y 142.
            this.func_75146_a(new Slot(invPlayer, i, 8 + i * 18, 142));
        }
    }

    /**
     * Handle when the stack in slot {@code index} is shift-clicked. Normally this moves the stack between the player
     * inventory and the other inventory(s).
     */
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        ItemStack stack = ItemStack.field_190927_a;
        // The copy taken below is what gets returned, so the caller sees the stack as it was
        // before moving.
        Slot slot = field_75151_b.get(index);

        if (slot != null && slot.func_75216_d())
        {
            ItemStack originalStack = slot.func_75211_c();
            stack = originalStack.func_77946_l();

            // A furnace slot's stack is offered to container slots 5 up to the end, the player's
            // slots, with the last argument true.
            if (index < 5) {
                // remove from furnace
                if (!func_75135_a(originalStack, 5, field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
                slot.func_75220_a(originalStack, stack);
            }
            else {
                // remove from player inventory
                if (!func_75135_a(originalStack, 0, 3, false)) {
                    return ItemStack.field_190927_a;
                }
            }

            // When the whole stack moved, the slot is emptied; otherwise it is only flagged as
            // changed.
            if (originalStack.func_190916_E() == 0)
            {
                slot.func_75215_d(ItemStack.field_190927_a);
            }
            else
            {
                slot.func_75218_e();
            }
        }

        return stack;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // Delegates the keep-open check entirely to the tile entity.
        return furnace.isUseableByPlayer(player);
    }
}
