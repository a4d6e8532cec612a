// Stand-in for Minecraft's ContainerPlayer: the container a player has open when no other is, over its own inventory.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer playerInventory, EntityPlayer player) {
        // No crafting or armor slots here, unlike Minecraft's.
        for (int i = 0; i < playerInventory.func_70302_i_(); i++) {
            func_75146_a(new Slot(playerInventory, i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        }
    }
}
