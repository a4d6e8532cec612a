/*
 * Tells the client that a block is locked behind a level. The message holds a block name and an
 * int level, and the handler passes both to the LockedHUD singleton's showLockedMessage.
 * Serialization writes the UTF-8 block name first and the int second, and fromBytes reads them
 * back in that order.
 */
package fr.welmelor.openwar.network.message;

import fr.welmelor.openwar.hud.LockedHUD;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class PacketLockUpdate implements IMessage {
    private String blockName;
    private int level;

    public PacketLockUpdate() {
    }

    public PacketLockUpdate(String blockName, int level) {
        this.blockName = blockName;
        this.level = level;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.blockName = ByteBufUtils.readUTF8String(buf);
        this.level = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, blockName);
        buf.writeInt(level);
    }

    public static class Handler implements IMessageHandler<PacketLockUpdate, IMessage> {
        @Override
        @SideOnly(Side.CLIENT)
        public IMessage onMessage(PacketLockUpdate message, MessageContext ctx) {
            // Wrapped in a lambda for func_152344_a. Returning null means no reply is sent.
            Minecraft.func_71410_x().func_152344_a(() -> {
                LockedHUD.getInstance().showLockedMessage(message.blockName, message.level);
            });
            return null;
        }
    }
}
