/*
 * Relays the state of a capture from server to the client HUD. The payload is a float progress
 * followed by a flag for whether a capture is running, written and read in that order. When the
 * flag is true, the handler passes the progress to CaptureHUD. When it is false, the handler stops
 * the capture display and ignores the progress value.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.CaptureHUD;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class PacketCaptureProgress implements IMessage {
    private float progress;
    private boolean isCapturing;
    
    public PacketCaptureProgress() {}
    
    public PacketCaptureProgress(float progress, boolean isCapturing) {
        this.progress = progress;
        this.isCapturing = isCapturing;
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeFloat(progress);
        buf.writeBoolean(isCapturing);
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        progress = buf.readFloat();
        isCapturing = buf.readBoolean();
    }
    
    public static class Handler implements IMessageHandler<PacketCaptureProgress, IMessage> {
        @Override
        public IMessage onMessage(PacketCaptureProgress message, MessageContext ctx) {
            if (message.isCapturing) {
                CaptureHUD.getInstance().updateCaptureProgress(message.progress);
            } else {
                CaptureHUD.getInstance().stopCapture();
            }
            
            return null;
        }
    }
}
