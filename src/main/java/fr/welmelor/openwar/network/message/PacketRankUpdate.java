/*
 * Carries a single rank level as a four-byte int and, on receipt, hands that level to showRankUp
 * on the RankupHUD singleton, making the call inside the lambda given to func_152344_a rather than
 * directly in onMessage.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.RankupHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketRankUpdate implements IMessage {
    
    /**
     * The level to show and the only field on the wire, so fromBytes and toBytes must keep reading
     * and writing exactly one int.
     */
    private int lvl;
    
    public PacketRankUpdate() {
    }
    
    public PacketRankUpdate(int lvl) {
        this.lvl = lvl;
    }
    
    @Override
    public void fromBytes(ByteBuf buf) {
        this.lvl = buf.readInt();
    }
    
    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.lvl);
    }
    
    public static class Handler implements IMessageHandler<PacketRankUpdate, IMessage> {
        
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketRankUpdate message, MessageContext ctx) {
            Minecraft.func_71410_x().func_152344_a(() -> {
                RankupHUD.getInstance().showRankUp(message.lvl);
            });
            return null;
        }
    }
}
