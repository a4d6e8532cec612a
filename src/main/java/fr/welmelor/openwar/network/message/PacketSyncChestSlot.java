/*
 * Updates one slot of an open FactionChestContainer: an int slot index followed by the stack as a
 * single NBT tag, where an empty tag means an empty stack. On receipt the handler passes both to
 * updateSlotFromServer if field_71070_bA of field_71439_g holds that container type, and otherwise
 * drops them.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.faction.FactionChestContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketSyncChestSlot implements IMessage {
    private int slot;
    /**
     * May be null on the sending side; toBytes treats null the same as an empty stack.
     */
    private ItemStack stack;
    
    public PacketSyncChestSlot() {
    }
    
    public PacketSyncChestSlot(int slot, ItemStack stack) {
        this.slot = slot;
        this.stack = stack;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        slot = buf.readInt();
        NBTTagCompound tag = ByteBufUtils.readTag(buf);
        // Decoding never leaves stack null: a null tag and an empty one both become
        // ItemStack.field_190927_a.
        if (tag != null && !tag.func_82582_d()) {
            stack = new ItemStack(tag);
        } else {
            stack = ItemStack.field_190927_a;
        }
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(slot);
        // The tag is written even for an empty stack, so the reader always finds exactly one tag
        // after the slot int.
        NBTTagCompound tag = new NBTTagCompound();
        if (stack != null && !stack.func_190926_b()) {
            stack.func_77955_b(tag);
        }
        ByteBufUtils.writeTag(buf, tag);
    }
    
    public int getSlot() {
        return slot;
    }
    
    public ItemStack getStack() {
        return stack;
    }
    
    public static class Handler implements IMessageHandler<PacketSyncChestSlot, IMessage> {
        @Override
        public IMessage onMessage(PacketSyncChestSlot message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                if (Minecraft.func_71410_x().field_71439_g != null &&
                    Minecraft.func_71410_x().field_71439_g.field_71070_bA instanceof FactionChestContainer) {
                    FactionChestContainer container = (FactionChestContainer) Minecraft.func_71410_x().field_71439_g.field_71070_bA;
                    // The slot index is passed on as received, with no range check in this
                    // handler.
                    container.updateSlotFromServer(message.getSlot(), message.getStack());
                }
            });
            return null;
        }
    }
}
