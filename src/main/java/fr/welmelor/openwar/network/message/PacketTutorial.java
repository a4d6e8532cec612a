/*
 * Carries one boolean, written and read as a single byte, and on the client starts the tutorial on
 * the TutoHUD singleton inside the lambda given to func_152344_a.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.TutoHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketTutorial implements IMessage {
    
    private boolean isFrench;
    
    /**
     * Leaves isFrench false until fromBytes sets it; a message received over the network is built
     * with this constructor before being decoded.
     */
    public PacketTutorial() {
    }
    
    public PacketTutorial(boolean isFrench) {
        this.isFrench = isFrench;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        isFrench = buf.readBoolean();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(isFrench);
    }
    
    public static class Handler implements IMessageHandler<PacketTutorial, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketTutorial message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                TutoHUD.getInstance().startTutorial();
            });
            return null;
        }
    }
}
