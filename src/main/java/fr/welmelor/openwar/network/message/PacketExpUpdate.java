/*
 * Sends one experience value to the client as an eight-byte double, and the handler forwards it to
 * the ExpHUD singleton's updateExp. Reading and writing use the same one-field layout, so the
 * payload is exactly one double.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.ExpHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketExpUpdate implements IMessage {
    private double exp;

    public PacketExpUpdate() {
    }

    public PacketExpUpdate(double exp) {
        this.exp = exp;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.exp = buf.readDouble();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(exp);
    }

    public static class Handler implements IMessageHandler<PacketExpUpdate, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketExpUpdate message, MessageContext ctx) {
            // The HUD update is wrapped in a lambda passed to func_152344_a. Null is returned, so
            // no response goes back.
            Minecraft.func_71410_x().func_152344_a(() -> {
                ExpHUD.getInstance().updateExp(message.exp);
            });
            return null;
        }
    }
}
