/*
 * Carries one value, tps, as an eight-byte double and, on the client, passes it to
 * TPSHandler.updateTPS.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.handlers.client.TPSHandler;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketTPS implements IMessage {
    private double tps;
    
    public PacketTPS() {
    }
    
    public PacketTPS(double tps) {
        this.tps = tps;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.tps = buf.readDouble();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(this.tps);
    }
    
    public double getTPS() {
        return this.tps;
    }
    
    public static class Handler implements IMessageHandler<PacketTPS, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketTPS message, MessageContext ctx) {
            // The value is forwarded only when the context side is CLIENT, and updateTPS is called
            // directly inside onMessage, not in a lambda given to func_152344_a as the other
            // Minecraft-using handlers here do.
            if (ctx.side == Side.CLIENT) {
                TPSHandler.updateTPS(message.getTPS());
            }
            return null;
        }
    }
}
