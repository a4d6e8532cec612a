/*
 * Sends only a chest level as one int and, when the player's container in field_71070_bA is a
 * FactionChestContainer, writes it to both the container and that container's chest handler; slot
 * contents are left untouched, unlike the full chest sync.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.faction.FactionChestContainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketSyncChestLevel implements IMessage {
    
    private int chestLevel;
    
    public PacketSyncChestLevel() {}
    
    public PacketSyncChestLevel(int chestLevel) {
        this.chestLevel = chestLevel;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.chestLevel = buf.readInt();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.chestLevel);
    }
    
    public static class Handler implements IMessageHandler<PacketSyncChestLevel, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketSyncChestLevel message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                EntityPlayerSP sp = Minecraft.func_71410_x().field_71439_g;
                // A null field_71439_g or any other kind of container makes the message do
                // nothing, so a level that arrives while no FactionChestContainer is open is
                // dropped, not kept for later.
                if (sp != null && sp.field_71070_bA instanceof FactionChestContainer) {
                    FactionChestContainer container = (FactionChestContainer) sp.field_71070_bA;
                    container.setChestLevel(message.chestLevel);
                    container.getChestHandler().setChestLevel(message.chestLevel);
                }
            });
            return null;
        }
    }
}
