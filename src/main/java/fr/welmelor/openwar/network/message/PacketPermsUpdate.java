/*
 * Delivers a block name and a text message to the client, whose handler passes both to the
 * PermsHUD singleton's showLockedMessage. The payload is two UTF-8 strings, block name first, and
 * fromBytes reads them in the order toBytes writes them.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.PermsHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketPermsUpdate implements IMessage {
    private String blockName;
    private String message;

    public PacketPermsUpdate() {
    }

    public PacketPermsUpdate(String blockName, String message) {
        this.blockName = blockName;
        this.message = message;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.blockName = ByteBufUtils.readUTF8String(buf);
        this.message = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, blockName);
        ByteBufUtils.writeUTF8String(buf, message);
    }

    public static class Handler implements IMessageHandler<PacketPermsUpdate, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketPermsUpdate message, MessageContext ctx) {
            // The call runs in a lambda given to func_152344_a. The null return means the handler
            // sends nothing back.
            Minecraft.func_71410_x().func_152344_a(() -> {
                PermsHUD.getInstance().showLockedMessage(message.blockName, message.message);
            });
            return null;
        }
    }
}
