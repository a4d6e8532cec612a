// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a hovered item, editable by listeners.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class ItemTooltipEvent extends PlayerEvent {
    private final ItemStack itemStack;
    private final List<String> toolTip;

    public ItemTooltipEvent(ItemStack itemStack, EntityPlayer player, List<String> toolTip) {
        super(player);
        this.itemStack = itemStack;
        this.toolTip = toolTip;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<String> getToolTip() {
        return toolTip;
    }
}
