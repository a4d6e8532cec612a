package fr.welmelor.openwar.container;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Output slot of a machine: items can be taken out but never put in by the player.
 */
public class SlotMachineOutput extends SlotItemHandler {

    public SlotMachineOutput(ItemStackHandler inventory, int index, int xPosition, int yPosition) {
        super(inventory, index, xPosition, yPosition);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        // Only this slot refuses stacks; inserts made straight into the ItemStackHandler are not
        // checked here.
        return false;
    }
}
