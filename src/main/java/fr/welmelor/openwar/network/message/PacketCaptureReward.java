/*
 * Tells the client HUD the size of a capture reward. A single int is written and read back, and
 * the handler passes it straight to CaptureHUD.showReward without replying.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.CaptureHUD;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketCaptureReward implements IMessage {
    private int amount;
    
    public PacketCaptureReward() {}
    
    public PacketCaptureReward(int amount) {
        this.amount = amount;
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(amount);
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        amount = buf.readInt();
    }

    public static class Handler implements IMessageHandler<PacketCaptureReward, IMessage> {
        @Override
        public IMessage onMessage(PacketCaptureReward message, MessageContext ctx) {
            CaptureHUD.getInstance().showReward(message.amount);
            return null;
        }
    }
}
