/*
 * Sends a chest level plus the contents of 27 slots in one message, and on receipt applies them to
 * the player's FactionChestContainer when that is the container held in field_71070_bA. Each slot
 * travels as one NBT tag, with an empty tag for an empty slot, so the reader always finds exactly
 * 27 tags after the level. The handler sets the level on the container and on its chest handler
 * before replaying every slot through updateSlotFromServer.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.faction.FactionChestContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketSyncChestFull implements IMessage {
    
    private int chestLevel;
    private ItemStack[] items;
    
    public PacketSyncChestFull() {
        // Pre-sized to 27 so getItems does not return null for a message built this way; fromBytes
        // replaces the array anyway.
        this.items = new ItemStack[27];
    }
    
    public PacketSyncChestFull(int chestLevel, ItemStack[] items) {
        this.chestLevel = chestLevel;
        // The caller's array is stored as is, and toBytes indexes positions 0 to 26 in it, so it
        // must have at least 27 entries.
        this.items = items;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.chestLevel = buf.readInt();
        this.items = new ItemStack[27];
        
        for (int i = 0; i < 27; i++) {
            NBTTagCompound nbt = ByteBufUtils.readTag(buf);
            // A null tag, or one for which func_82582_d is true, maps to ItemStack.field_190927_a,
            // so no entry of items is left null after decoding.
            if (nbt != null && !nbt.func_82582_d()) {
                this.items[i] = new ItemStack(nbt);
            } else {
                this.items[i] = ItemStack.field_190927_a;
            }
        }
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.chestLevel);
        
        for (int i = 0; i < 27; i++) {
            if (this.items[i] != null && !this.items[i].func_190926_b()) {
                ByteBufUtils.writeTag(buf, this.items[i].func_77955_b(new NBTTagCompound()));
            } else {
                // Writing an empty tag instead of skipping the slot keeps the count at 27, which
                // is what lets fromBytes read slots by position.
                ByteBufUtils.writeTag(buf, new NBTTagCompound());
            }
        }
    }
    
    public int getChestLevel() {
        return chestLevel;
    }
    
    public ItemStack[] getItems() {
        return items;
    }
    
    public static class Handler implements IMessageHandler<PacketSyncChestFull, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketSyncChestFull message, MessageContext ctx) {
            try {
                Minecraft.func_71410_x().func_152344_a(() -> {
                    try {
                        EntityPlayerSP sp = Minecraft.func_71410_x().field_71439_g;
                        if (sp != null && sp.field_71070_bA instanceof FactionChestContainer) {
                            FactionChestContainer container = (FactionChestContainer) sp.field_71070_bA;
                            container.setChestLevel(message.getChestLevel());
                            container.getChestHandler().setChestLevel(message.getChestLevel());
                            
                            ItemStack[] items = message.getItems();
                            for (int i = 0; i < 27; i++) {
                                // Message slot i is passed as index i, so slot order must match on
                                // both ends.
                                container.updateSlotFromServer(i, items[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
